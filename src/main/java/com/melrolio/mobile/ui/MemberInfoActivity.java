package com.melrolio.mobile.ui;

import com.melrolio.mobile.PersonEditActivity;

/**
 * 个人资料, the personal centre's profile row: the member's profile, loaded and saved by
 * PersonEditActivity.
 */
public class MemberInfoActivity extends PersonEditActivity {
}
