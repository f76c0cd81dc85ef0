// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package jp.line.android.sdk.model;

public class Profile {
}
