// Stand-in for Ford SYNC AppLink's FileType (not served): the kinds of file put on the head unit.
package com.ford.syncV4.proxy.rpc.enums;

/**
 * AppLink's FileType also has JPEG, BMP, audio, binary and JSON kinds.
 */
public enum FileType {
    GRAPHIC_PNG
}
