package jp.melvono.mope;

/**
 * アプリケーション構築に関する情報のクラスです。
 */
public final class BuildConfig {

	public final static boolean DEBUG = true;

}
