// Stand-in for Ford SYNC AppLink's ButtonName (not served): the head unit's buttons the app subscribes to.
package com.ford.syncV4.proxy.rpc.enums;

public enum ButtonName {
    OK,
    SEEKLEFT,
    SEEKRIGHT,
    TUNEUP,
    TUNEDOWN,
    PRESET_0,
    PRESET_1,
    PRESET_2,
    PRESET_3,
    PRESET_4,
    PRESET_5,
    PRESET_6,
    PRESET_7,
    PRESET_8,
    PRESET_9
}
