// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): the value types and callback the app uses.
package io.rong.imlib;

public class RongIMClient {

	public static abstract class ConnectCallback {
		/**
		 * Only TOKEN_INCORRECT exists here, while RongCloud's ErrorCode has many more values.
		 */
		public enum ErrorCode {
			TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static class Group {
		private final String id;
		private final String name;
		private final String portraitUri;

		public Group(String id, String name, String portraitUri) {
			this.id = id;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPortraitUri() {
			return portraitUri;
		}
	}

	public static class UserInfo {
		private final String id;
		private final String name;
		private final String portraitUri;

		public UserInfo(String id, String name, String portraitUri) {
			this.id = id;
			this.name = name;
			this.portraitUri = portraitUri;
		}
	}
}
