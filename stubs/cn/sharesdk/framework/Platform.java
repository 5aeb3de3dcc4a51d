// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.framework;

/** A place content can be shared to; subclasses name the concrete platforms. */
public class Platform {

	/** Share type for a web page link. */
	public static final int SHARE_WEBPAGE = 4;

	/** What to share; filled by the share UI and adjusted by the customize callback. */
	public static class ShareParams {
		public ShareParams() {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setComment(String comment) {
		}

		public void setUrl(String url) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setShareType(int shareType) {
		}
	}

	private final String name;
	private boolean ssoDisabled;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Passing true turns single sign-on off for this platform. */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public boolean isSSODisable() {
		return ssoDisabled;
	}

	/** Forgets the stored account; there is never one here. */
	public void removeAccount(boolean removeCookie) {
	}
}
