// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.wechat.utils;

/** Reported when sharing to WeChat while no WeChat client is installed. */
public class WechatClientNotExistException extends Throwable {

	private static final long serialVersionUID = 1L;

	public WechatClientNotExistException() {
	}
}
