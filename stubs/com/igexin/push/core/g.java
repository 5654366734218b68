// Stand-in for a Getui push SDK internal class (not served by any registry): the app shows its field s as a failure toast.
package com.igexin.push.core;

public class g {

    public static String s = "请求失败，请稍后重试";
}
