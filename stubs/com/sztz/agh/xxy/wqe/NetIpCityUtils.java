/*
 * Stand-in for the closed device-parameter library's NetIpCityUtils: only named by
 * com.welnofen.ClassRegistry's keep-list, no member of it is used.
 */
package com.sztz.agh.xxy.wqe;

public class NetIpCityUtils {
}
