package com.obveria.zhongshengpreferred.activity;

/**
 * 个人信息：MeFragment 打开的资料页即 MyInfoActivity
 */
public class MyInfoActivityCode extends MyInfoActivity {
}
