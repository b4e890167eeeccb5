package jp.melvono.mope;

public final class Manifest {
	public static final class permission {
		/**
		 * Permission name built from this app's package name, jp.melvono.mope.
		 */
		public static final String MAPS_RECEIVE="jp.melvono.mope.MAPS_RECEIVE";
	}
}
