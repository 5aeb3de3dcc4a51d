// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.framework;

/** A place content can be shared to; subclasses name the concrete platforms. */
public class Platform {

	/** Share type for a web page link. */
	public static final int SHARE_WEBPAGE = 4;

	/** What to share; filled by the share UI and adjusted by the customize callback. */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String comment;
		private String url;
		private String text;
		private String imageUrl;
		private int shareType;

		public ShareParams() {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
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
