// Stand-in for the Umeng share SDK's share-board entry.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
