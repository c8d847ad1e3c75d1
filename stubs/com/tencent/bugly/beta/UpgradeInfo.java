// Stand-in for the Bugly upgrade SDK: describes a found upgrade.
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
