/*
 * Stand-in for f2j's 2-D-array interface to DGEMM, which no registry serves. It copies the
 * [row][column] arrays into column-major arrays, hands on to the served f2j routine
 * org.netlib.blas.Dgemm and copies c back. It does no arithmetic of its own.
 */
package org.netlib.blas;

import org.netlib.util.MatConv;

public class DGEMM {

	public static void DGEMM(String transa, String transb, int m, int n, int k, double alpha,
			double[][] a, double[][] b, double beta, double[][] c) {
		double[] c1 = MatConv.doubleTwoDtoOneD(c);
		Dgemm.dgemm(transa, transb, m, n, k, alpha, MatConv.doubleTwoDtoOneD(a), 0, a.length,
				MatConv.doubleTwoDtoOneD(b), 0, b.length, beta, c1, 0, c.length);
		MatConv.copyOneDintoTwoD(c, c1);
	}
}
