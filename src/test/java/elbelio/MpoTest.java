package elbelio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MpoTest {

	/** visu nach init: H mit J 0.5, D 1, ohne Feld, und die Spinmatrizen */
	static visu V(){
		visu v=new visu();
		v.init();
		return v;
	}

	static final double[] DATA={1,2,3,4,5,6,7,8};

	/** <e_k|mps> fuer den Basiszustand k */
	static double amplitude(Mps mps, int k, Mpo mpo){
		double[] e=new double[1<<mps.N];
		e[k]=1;
		return new Mps(e,2,mpo).ScalarProd(mps);
	}

	@Test
	public void multAppliesHamiltonian(){
		Mpo mpo=new Mpo(V().H,3,2,2);
		Mps r=mpo.mult(new Mps(DATA,2,mpo));
		// H*v von Hand, Platz 0 ist die hoechste Stelle des Index
		double[] hv={0.5,1.5,2,3,1.5,2.5,3,4};
		for(int k=0;k<8;k++)
			assertEquals(hv[k], amplitude(r,k,mpo), 1e-9);
	}

	@Test
	public void fromArrayOfBlockMatrices(){
		visu v=V();
		// Sz_0 + Sz_1
		MatrixMatrix first=new MatrixMatrix(2,1);
		first.SetContent(0, 0, v.s_z);
		first.SetContent(1, 0, v.I);
		MatrixMatrix last=new MatrixMatrix(1,2);
		last.SetContent(0, 0, v.I);
		last.SetContent(0, 1, v.s_z);
		Mpo mpo=new Mpo(new MatrixMatrix[]{first,last},2,2,2);
		Mps r=mpo.mult(new Mps(new double[]{1,2,3,4},2,mpo));
		double[] szv={1,0,0,-4};
		for(int k=0;k<4;k++)
			assertEquals(szv[k], amplitude(r,k,mpo), 1e-9);
	}
}
