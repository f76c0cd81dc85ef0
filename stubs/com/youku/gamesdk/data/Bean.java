// Stand-in for the Youku game SDK: only the members this project calls; not the vendor's code.
package com.youku.gamesdk.data;

public class Bean {
}
