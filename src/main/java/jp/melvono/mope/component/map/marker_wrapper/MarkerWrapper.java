package jp.melvono.mope.component.map.marker_wrapper;

/**
 * {@link Marker} のラッパー
 * 
 */
public class MarkerWrapper {

	/** アクセスポイントのヘッダ */
	public static final String ACCESS_POINT_HEADER = "***ACCESS_POINT***";

	/** マイプレースのヘッダ */
	public static final String MY_PLACE_HEADER = "***MY_PLACE***";

	/** デフォルト (1) */
	public static final int TYPE_DEFAULT = 0x01;

	/** アクセスポイント (1) */
	public static final int TYPE_ACCESS_POINT = 0x01;

	/** マイプレース (2) */
	public static final int TYPE_MY_PLACE = 0x02;

	/** タイトル */
	private String mTitle;

	/**
	 * The raw title may start with a header; the type is read from that prefix on every call.
	 */
	public MarkerWrapper(String title) {
		mTitle = title;
	}

	/**
	 * タイトルを取得する。
	 * 
	 * @return タイトル
	 */
	public String getTitle() {
		// replace removes every occurrence of the header, not only the leading one.
		return (mTitle.replace(getHeader(getType()), ""));
	}

	/**
	 * 種別を取得する。
	 * 
	 * @return 種別
	 */
	public int getType() {
		// マーカータイトルの先頭
		String title = mTitle;

		// デフォルト
		int type = TYPE_DEFAULT;

		// アクセスポイントか否かを判断する
		boolean isAccessPoint = title.startsWith(ACCESS_POINT_HEADER);

		// マイプレースか否かを判断する
		boolean isMyPlace = title.startsWith(MY_PLACE_HEADER);

		// アクセスポイントの判定
		if (isAccessPoint) {
			// TYPE_DEFAULT has the same value, so an untagged title reports the same type as an
			// access point title.
			type = TYPE_ACCESS_POINT;
		}

		// マイプレースの判定
		else if (isMyPlace) {
			type = TYPE_MY_PLACE;
		}

		return (type);
	}

	/**
	 * ヘッダを取得する。
	 * 
	 * @param type 種別
	 * @return ヘッダ
	 */
	private static String getHeader(int type) {
		// ヘッダ
		String header = "";

		// 種別の解析
		switch (type) {
		// アクセスポイント
		case TYPE_ACCESS_POINT:
			header = ACCESS_POINT_HEADER;
			break;

		// マイプレース
		case TYPE_MY_PLACE:
			header = MY_PLACE_HEADER;
			break;
		}

		// Any other type gives an empty header, so createWrapperTitle leaves the title unchanged.
		return (header);
	}

	/**
	 * ラップした {@link Marker} のタイトルを作成する。
	 * 
	 * @param title タイトル
	 * @param type 種別
	 * @return ラップした {@link Marker} のタイトル
	 */
	public static String createWrapperTitle(String title, int type) {
		return (getHeader(type) + title);
	}
}
