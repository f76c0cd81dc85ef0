// Stand-in for the Kalends SDK: only the members this project calls; not the vendor's code.
package cn.kalends.channel.facebookCenter.sdkcommand_model.hide;

public class FacebookCenterHideRespondBean {
}
