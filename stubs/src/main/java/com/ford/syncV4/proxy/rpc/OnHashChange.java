// Stand-in for Ford SYNC AppLink's OnHashChange (not served): the head unit's notice of a changed resumption hash.
package com.ford.syncV4.proxy.rpc;

public class OnHashChange {
}
