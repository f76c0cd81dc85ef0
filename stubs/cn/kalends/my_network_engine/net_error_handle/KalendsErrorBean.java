// Stand-in for the Kalends SDK: only the members this project calls; not the vendor's code.
package cn.kalends.my_network_engine.net_error_handle;

public class KalendsErrorBean {
}
