/*
 * Declares seven static final int constants, nested one class deep, whose values rise by one.
 */
package com.google.android.gms.ads.a;

public final class a_2 {
	public static final class a_3 {
		/**
		 * s7 equals s1 plus six, since each constant adds one.
		 */
		public static final int	s1	= 2131623985;
		public static final int	s2	= 2131623986;
		public static final int	s3	= 2131623987;
		public static final int	s4	= 2131623988;
		public static final int	s5	= 2131623989;
		public static final int	s6	= 2131623990;
		public static final int	s7	= 2131623991;
	}
}
