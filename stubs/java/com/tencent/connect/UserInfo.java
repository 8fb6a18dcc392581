/* Stand-in for the Tencent QQ open SDK (com.tencent.connect), written from this app's callers: only declared as a field type, no member is used. */
package com.tencent.connect;

public class UserInfo {
}
