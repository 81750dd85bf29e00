// Stand-in for the ct108 plug-in framework, the host that loads this plug-in.
package com.ct108.plugin;

public class ConfigInfo {
}
