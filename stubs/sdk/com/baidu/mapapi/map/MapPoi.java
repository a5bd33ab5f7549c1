// Stand-in for the Baidu map SDK: only the members the app calls.
package com.baidu.mapapi.map;

/**
 * Empty here; the real MapPoi has the point's name and position.
 */
public class MapPoi {
}
