// Stand-in for Ford SYNC AppLink's OnLanguageChange (not served): the head unit's notice of a changed language.
package com.ford.syncV4.proxy.rpc;

public class OnLanguageChange {
}
