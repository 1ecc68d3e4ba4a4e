/*
 * Holds one states-by-states operator matrix per site, all starting as the identity. The array
 * local records which sites have had a custom operator set. ScalarProd uses that record to choose
 * between a trace at the single local site and a full contraction over every site of two Mps
 * chains.
 */
package elbelio;

public class Op {
	int N;
	Matrix[] A;
	int states;
	/**
	 * Sites whose operator was set by SetLocalOp, without duplicates.
	 */
	int[] local=new int[0];
	
	public Op(int N){
		this.N=N;
		this.states=2;
		this.A = new Matrix[N];
		for(int i=0;i<N;i++){
			A[i]= new Matrix(states,states);
		}
		FillA1();
	}
	public void SetLocalOp(int N, Matrix M){
		// Removing the site first keeps a repeated call from listing it twice.
		DelLocalOp(N);
		//add to array
		int[] local2=new int[local.length+1];
		for(int i=0;i<local.length;i++)
			local2[i]=local[i];
		local2[local.length]=N;
		local=local2;
		A[N]=M;
	}
	public void DelLocalOp(int N){
		if(local.length==0) return;
		int aindex=0;
		// The shortened copy is used only when the site was found; otherwise local stays as it
		// was.
		int[] local2=new int[local.length-1];
		for(int i=0;i<local.length;i++){
			if(local[i]==N){
				A[local[i]] = new Matrix(states,states);
				for(int j=0;j<states;j++){
					A[local[i]].SetContent(j, j, 1);
				}
				aindex++;
			}
			else if(i-aindex<local2.length){
				local2[i-aindex]=local[i];
			}
		}
		if(aindex>0) local=local2;
	}
	public void FillA1() {
		for(int n=0;n<N;n++){
			for(int i=0;i<states;i++){
				A[n].SetContent(i, i, 1);
			}
		}
	}
	
	public String toString(){
		String s="";
		for(int n=0;n<N;n++){			
			s+=A[n];
		}
		return s;
	}
	public double ScalarProd(Mps mps,Mps mps1){
		double s=0;
		// This shortcut applies only for exactly one local site and the same Mps object on both
		// sides; it sums operator entry (i,j) times the trace of A_i transposed times A_j at that
		// site.
		if(this.local.length==1&&mps==mps1){
			for(int i=0;i<this.states;i++){
				for(int j=0;j<this.states;j++){
			s+=this.A[this.local[0]].GetContent(i, j)*mps.A[this.local[0]][i].trans().mult(mps1.A[this.local[0]][j]).Trace();
				}
			}
		}
		else{
			System.out.println("Summe \ufffdber Produkte");
			Matrix E = new Matrix();
			// The start matrix has ones on its diagonal up to the smaller dimension.
			Matrix I = new Matrix(mps.A[0][0].GetSize()[0],mps1.A[0][0].GetSize()[0]);
			for(int i=0;i<I.GetSize()[1]&&i<I.GetSize()[0];i++)
				I.SetContent(i,i,1);
			for(int i=0;i<this.N;i++){
				E = new Matrix(mps.A[i][0].GetSize()[1],mps1.A[i][0].GetSize()[1]);
				for(int r=0;r<this.states;r++){
					for(int j=0;j<this.states;j++){					
						E = new Matrix(E.add(mps.A[i][r].trans().mult(I.mult(mps1.A[i][j])).mult(this.A[i].GetContent(r, j))));
					}
				}
				// E is carried to the next site, so the last site's E(0,0) is the result.
				I = new Matrix(E);
			}
			//scalare ergebnis
			s=E.GetContent(0, 0);
		}
		return s;
	}

}
