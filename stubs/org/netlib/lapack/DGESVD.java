/*
 * Stand-in for f2j's 2-D-array interface to DGESVD, which no registry serves. It copies the
 * [row][column] arrays into column-major arrays, hands on to the served f2j routine
 * org.netlib.lapack.Dgesvd and copies a, u and vt back. It does no arithmetic of its own.
 */
package org.netlib.lapack;

import org.netlib.util.MatConv;
import org.netlib.util.intW;

public class DGESVD {

	public static void DGESVD(String jobu, String jobvt, int m, int n, double[][] a, double[] s,
			double[][] u, double[][] vt, double[] work, int lwork, intW info) {
		double[] a1 = MatConv.doubleTwoDtoOneD(a);
		double[] u1 = MatConv.doubleTwoDtoOneD(u);
		double[] vt1 = MatConv.doubleTwoDtoOneD(vt);
		Dgesvd.dgesvd(jobu, jobvt, m, n, a1, 0, a.length, s, 0, u1, 0, u.length, vt1, 0,
				vt.length, work, 0, lwork, info);
		MatConv.copyOneDintoTwoD(a, a1);
		MatConv.copyOneDintoTwoD(u, u1);
		MatConv.copyOneDintoTwoD(vt, vt1);
	}
}
