/*
 * Stand-in for f2j's 2-D-array interface to DSYEV, which no registry serves. It copies the
 * [row][column] array into a column-major array, hands on to the served f2j routine
 * org.netlib.lapack.Dsyev and copies a back, which then holds the eigenvectors in its columns.
 * It does no arithmetic of its own.
 */
package org.netlib.lapack;

import org.netlib.util.MatConv;
import org.netlib.util.intW;

public class DSYEV {

	public static void DSYEV(String jobz, String uplo, int n, double[][] a, double[] w,
			double[] work, int lwork, intW info) {
		double[] a1 = MatConv.doubleTwoDtoOneD(a);
		Dsyev.dsyev(jobz, uplo, n, a1, 0, a.length, w, 0, work, 0, lwork, info);
		MatConv.copyOneDintoTwoD(a, a1);
	}
}
