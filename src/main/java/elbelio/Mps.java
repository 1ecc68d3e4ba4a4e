/*
 * Stores a chain of N sites in A, one matrix per site and local state, plus the environment blocks
 * L and R that are built from A and an Mpo. The constructors size A so that bond sizes grow as
 * powers of d from both ends, capped at d_max. They then fill A randomly, leave it empty, or split
 * a data vector into sites by repeated SVD, and each seeds the boundary blocks L[0] and R[N-1];
 * the ones given an Mpo also run a full left sweep. A sweep step refactors one site by SVD, pushes
 * the remainder into its neighbour and rebuilds the adjacent L or R block.
 */
package elbelio;

import java.io.IOException;

public class Mps {
	int N;
	/**
	 * A[n][s] is the matrix of site n for local state s; all states of a site share one shape.
	 */
	Matrix[][] A;
	/**
	 * L[n][c] and R[n][c] hold one environment matrix per site n and per column index c, so c must
	 * stay below d_max.
	 */
	Matrix[][] L;
	Matrix[][] R;
	int d;
	int d_max;
	int states;
	
	public Mps(){
		System.out.println("DNU");
		this.d=2;
		this.d_max=1024;
		this.N=100000;
		this.states=2;
		this.A = new Matrix[N][states];
		R= new Matrix[N][this.d_max];
		L= new Matrix[N][this.d_max];
		for(int i=0;i<N/2;i++){
			// Example with d=2 and d_max=1024: i=0 gives k=2, l=1, and i=10 gives k=2048 capped to
			// 1024, l=1024.
			int k=(int) (Math.pow(d,i+1)<d_max?Math.pow(d,i+1):d_max);
			int l=(int) (Math.pow(d,i)<d_max?Math.pow(d,i):d_max);
			for(int s=0;s<states;s++){
				A[i][s]= new Matrix(k,l);
				// The mirrored site on the right takes the transposed shape, so the sizes of
				// neighbouring sites match across the centre.
				A[N-i-1][s]= new Matrix(l,k);
			}			
		}
		FillARandom();
		// The boundary blocks are 1x1 ones, one per column of the end site, so the first BuildR or
		// BuildL step has something to start from.
		for(int c=0;c<A[N-1][0].GetSize()[1];c++){
			R[N-1][c] = new Matrix(1,1);
			R[N-1][c].SetContent(0, 0, 1);
		}
		for(int c=0;c<A[0][0].GetSize()[1];c++){
			L[0][c] = new Matrix(1,1);
			L[0][c].SetContent(0, 0, 1);
		}
	}
	public Mps(int N, int d, int d_max, int states, Mpo mpo){
		this.d=d;
		this.d_max=d_max;
		this.N=N;
		this.states=states;
		this.A=new Matrix[N][this.states];
		R= new Matrix[N][this.d_max];
		L= new Matrix[N][this.d_max];
		// With (N+1)/2 an odd N also reaches the middle site. For N=5 and d=2, i=2 assigns A[2]
		// twice, and the block below then replaces it with a square 4x4 matrix.
		for(int i=0;i<(N+1)/2;i++){
			int k=(int) (Math.pow(d,i+1)<this.d_max?Math.pow(d,i+1):this.d_max);
			int l=(int) (Math.pow(d,i)<this.d_max?Math.pow(d,i):this.d_max);
			for(int s=0;s<this.states;s++){
				A[i][s]= new Matrix(k,l);
				A[N-i-1][s]= new Matrix(l,k);
			}			
		}
		if(N%2==1){
			for(int s=0;s<this.states;s++){
				A[N/2][s]= new Matrix((int) (Math.pow(d,N/2)<d_max?Math.pow(d,N/2):d_max), (int) (Math.pow(d,N/2)<d_max?Math.pow(d,N/2):d_max));
			}
		}
		FillARandom();
		for(int c=0;c<A[N-1][0].GetSize()[1];c++){
			R[N-1][c] = new Matrix(1,1);
			R[N-1][c].SetContent(0, 0, 1);
		}
		for(int c=0;c<A[0][0].GetSize()[1];c++){
			L[0][c] = new Matrix(1,1);
			L[0][c].SetContent(0, 0, 1);
		}
		this.DoLeftSweepFull(mpo);
	}
	public Mps(int N, int d, int d_max, int states){
		this.d=d;
		this.d_max=d_max;
		this.N=N;
		this.states=states;
		this.A=new Matrix[N][this.states];
		R= new Matrix[N][this.d_max];
		L= new Matrix[N][this.d_max];
		for(int i=0;i<(N+1)/2;i++){
			int k=(int) (Math.pow(d,i+1)<d_max?Math.pow(d,i+1):d_max);
			int l=(int) (Math.pow(d,i)<d_max?Math.pow(d,i):d_max);
			for(int s=0;s<this.states;s++){
				A[i][s]= new Matrix(k,l);
				A[N-i-1][s]= new Matrix(l,k);
			}			
		}
		if(N%2==1){
			for(int s=0;s<this.states;s++){
				A[N/2][s]= new Matrix((int) (Math.pow(d,N/2)<d_max?Math.pow(d,N/2):d_max), (int) (Math.pow(d,N/2)<d_max?Math.pow(d,N/2):d_max));
			}
		}
		for(int c=0;c<A[N-1][0].GetSize()[1];c++){
			R[N-1][c] = new Matrix(1,1);
			R[N-1][c].SetContent(0, 0, 1);
		}
		for(int c=0;c<A[0][0].GetSize()[1];c++){
			L[0][c] = new Matrix(1,1);
			L[0][c].SetContent(0, 0, 1);
		}
	}

	/**
	 * Halves the second dimension of m and doubles the first: the first half is copied as is and
	 * the second half is read from offset M.GetSize()[1] and written below it.
	 */
	private Matrix ReformMatrix(Matrix m) {
		Matrix M= new Matrix(m.GetSize()[1]/2,m.GetSize()[0]*2);
		for(int x=0;x<M.GetSize()[1];x++){
			for(int y=0;y<M.GetSize()[0]/2;y++){
				M.SetContent(x, y, m.GetContent(x, y));
			}
		}
		for(int x=0;x<M.GetSize()[1];x++){
			for(int y=0;y<M.GetSize()[0]/2;y++){
				M.SetContent(x, y+M.GetSize()[0]/2, m.GetContent(x+M.GetSize()[1], y));
			}
		}
		// Records states-1 boundaries at multiples of half the first dimension, marked as stacked
		// under, for the split calls that follow.
		M.Merges=new int[states-1];
		M.MergesUnder=new boolean[states-1];
		for(int s=0;s<states-1;s++){
			M.Merges[s]=M.GetSize()[0]/2*(s+1);
			M.MergesUnder[s]=true;
		}
		return M;
	}
	public Mps(double[] data, int states, Mpo mpo){
		this.states=states;
		this.N=(int) (Math.log(data.length)/Math.log(this.states)+1e-9); // keeps 243 = 3^5 from truncating to 4
		this.d=2;
		this.d_max=1024;
		this.A=new Matrix[N][this.states];
		R= new Matrix[N][this.d_max];
		L= new Matrix[N][this.d_max];
		//read Data in Matrix
		Matrix M=new Matrix(data.length,1);
		for(int i=0;i<data.length;i++){
			M.SetContent(i,0, data[i]);
		}
		
		for(int i=1;i<N;i++){
			//split off one site per step via SVD
			Matrix U=new Matrix();
			Matrix V=new Matrix();
			M=ReformMatrix(M);
			Matrix S=M.svd(U, V);
			M=S.mult(V);
			// split is called once per state, filling from the highest state index down.
			for(int s=this.states-1;s>=0;s--){
				A[i-1][s]=U.split();
			}
			M.Merges=V.Merges;
			M.MergesUnder=V.MergesUnder;
		}
		// What is left after the last SVD is reshaped once more and becomes the last site without
		// another SVD.
		Matrix U=ReformMatrix(M);
		for(int s=this.states-1;s>=0;s--){
			A[N-1][s]=U.split();
		}
		for(int c=0;c<A[N-1][0].GetSize()[1];c++){
			R[N-1][c] = new Matrix(1,1);
			R[N-1][c].SetContent(0, 0, 1);
		}
		for(int c=0;c<A[0][0].GetSize()[1];c++){
			L[0][c] = new Matrix(1,1);
			L[0][c].SetContent(0, 0, 1);
		}
		this.DoLeftSweepFull(mpo);
	}
	
	
	public void FillARandom() {
		for(int n=0;n<N;n++){
			for(int s=0;s<states;s++){
				for(int i=0;i<A[n][s].GetSize()[1];i++){
					for(int j=0;j<A[n][s].GetSize()[0];j++)
						A[n][s].SetContent(i, j,(int) (10*Math.random()+1));
				}
			}
		}
	}
	public String toString(){
		String s="";
		for(int n=0;n<N;n++){
			for(int e=0;e<states;e++){
				s+=A[n][e];
			}			
		}
		return s;
	}
	public void printreadable(){
		for(int n=0;n<N;n++){
			for(int e=0;e<states;e++){
				System.out.println("A["+n+"]["+e+"]");
				A[n][e].printreadable();
			}			
		}
	}
	public void printLreadable(){
		for(int n=0;n<N-1;n++){
			for(int c=0;c<A[n][0].GetSize()[1];c++){
				System.out.println("L["+n+"]["+c+"]");
				L[n][c].printreadable();
			}
		}
	}
	public void printRreadable(){
		for(int n=0;n<N;n++){
			for(int c=0;c<A[n][0].GetSize()[1];c++){
				System.out.println("R["+n+"]["+c+"]");
				R[n][c].printreadable();
			}
		}
	}
	/**
	 * Steps run left to right, because each step changes site n+1, which the next step then
	 * factors.
	 */
	public void DoRightSweepFull(Mpo mpo) {
		for(int n=0;n<N-1;n++)
			this.DoRightSweepStep(n,mpo);
	}
	/**
	 * Runs from site N-1 down to 1, and each step builds R[n-1] from R[n], so the seeded R[N-1]
	 * must already exist.
	 */
	public void DoLeftSweepFull(Mpo mpo) {
		for(int n=N-1;n>0;n--)
			this.DoLeftSweepStep(n,mpo);
	}
	/**
	 * Joins the state matrices of site n, factors them by SVD, and writes U back as the new site n
	 * while S times V is folded into each matrix of site n+1; returns S.
	 */
	public Matrix DoRightSweepStep(int n,Mpo mpo){
		Matrix M= new Matrix(this.A[n][0]);
		for(int e=1;e<this.states;e++){
			M.merge(this.A[n][e],true);
		}
		Matrix U= new Matrix();
		Matrix V= new Matrix();
		Matrix S=M.svd(U, V);
		// Merges holds one entry per boundary, so this loop splits states pieces when Merges has
		// states-1 entries.
		for(int i=U.Merges.length;i>=0;i--)
			this.A[n][i]=U.split();
		for(int i=0;i<this.states;i++)
			this.A[n+1][i]=S.mult(V).mult(this.A[n+1][i]);
		// L[n] can be rebuilt only now, after site n is replaced; it reads L[n-1] unless n is 0.
		BuildL(mpo,n);
		return S;
	}
	/**
	 * This is the mirror of DoRightSweepStep: V becomes site n, and U times S is multiplied onto
	 * the right of each matrix of site n-1.
	 */
	public Matrix DoLeftSweepStep(int n,Mpo mpo){
		Matrix M= new Matrix(this.A[n][0]);
		for(int e=1;e<this.states;e++){
			M.merge(this.A[n][e],false);
		}
		Matrix U= new Matrix();
		Matrix V= new Matrix();
		Matrix S=M.svd(U, V);
		for(int i=V.Merges.length;i>=0;i--)
			this.A[n][i]=V.split();
		for(int i=0;i<this.states;i++){
			this.A[n-1][i]=this.A[n-1][i].mult(U).mult(S);
		}
		BuildR(mpo,n-1);
		return S;
	}

	/**
	 * Per site, sums transpose-times-matrix and matrix-times-transpose over all states and checks
	 * each sum against the identity after rounding, so deviations below 0.5 still pass.
	 */
	public void testOrtho() {
		Matrix U;
		String s="";
		for(int n=0;n<N;n++){
			boolean o=true;
			boolean v=true;
			U=A[n][0].trans().mult(A[n][0]);
			for(int e=1;e<states;e++){
				U=U.add(A[n][e].trans().mult(A[n][e]));
			}
			for(int i=0;i<U.GetSize()[0];i++){
				for(int j=0;j<U.GetSize()[1];j++){
					if((Math.round(U.GetContent(i, j))!=0&&i!=j)||(Math.round(U.GetContent(i, j))!=1&&i==j)){
						o=false;
					}
				}
			}
			U=A[n][0].mult(A[n][0].trans());
			for(int e=1;e<states;e++){
				U=U.add(A[n][e].mult(A[n][e].trans()));
			}
			for(int i=0;i<U.GetSize()[0];i++){
				for(int j=0;j<U.GetSize()[1];j++){
					if((Math.round(U.GetContent(i, j))!=0&&i!=j)||(Math.round(U.GetContent(i, j))!=1&&i==j)){
						v=false;
					}
				}
			}
			// X means both sums pass, A only the first, B only the second, M neither; one letter
			// per site, in site order.
			if(o&&v) s+="X";
			else if(o) s+="A";
			else if(v) s+="B";
			else s+="M";
		}
		System.out.println(s);
	}
	/**
	 * Contracts the two chains site by site, carrying V as the sum over states of this site's
	 * transpose times V times the other site, then returns entry (0,0).
	 */
	public double ScalarProd(Mps mps1){
		// Chains of different length give 0 instead of a product.
		if(this.N!=mps1.N) return 0;
		Matrix U=this.A[0][0].trans().mult(mps1.A[0][0]);
		for(int e=1;e<this.states;e++){
			U=U.add(this.A[0][e].trans().mult(mps1.A[0][e]));
		}
		Matrix V=new Matrix(U);
		for(int i=1;i<this.N;i++){
			U=this.A[i][0].trans().mult(V).mult(mps1.A[i][0]);
			for(int e=1;e<this.states;e++){
				U=U.add(this.A[i][e].trans().mult(V).mult(mps1.A[i][e]));
			}
			V=new Matrix(U);
		}
		return V.GetContent(0,0);
	}
	/**
	 * Must run from N-2 down to 0, because each R[n] reads R[n+1].
	 */
	public void BuildR(Mpo mpo){
		System.out.println(this.N);
		for(int n=this.N-2;n>=0;n--){
			BuildR(mpo,n);
		}
	}
	public void BuildR(Mpo mpo, int n){
		Matrix V=new Matrix(1,1);
		V.SetContent(0, 0, 1);
		// Builds one block per row index c of site n+1, summing over both state indices and over
		// index a, with entry (a,c) of A[n+1][r] as the scalar weight.
		for(int c=0;c<this.A[n+1][0].GetSize()[0];c++){
			R[n][c] = new Matrix(mpo.W[n+1][0][0].GetSize()[0],this.A[n+1][0].GetSize()[0]);

			for(int r=0;r<this.states;r++){
				for(int l=0;l<this.states;l++){
					for(int a=0;a<this.A[n+1][0].GetSize()[1];a++){
						if(n>this.N-2){
							for(int i=0;i<this.A[n+1][r].GetSize()[0];i++){
								for(int j=0;j<mpo.W[n+1][r][l].GetSize()[0];j++){
									R[n][c].SetContent(j, i, R[n][c].GetContent(j, i)+this.A[n+1][r].GetContent(0, i)*mpo.W[n+1][r][l].GetContent(0,j)*this.A[n+1][l].GetContent(0,c));
								}
							}			
						}
						else
							R[n][c]= new Matrix(R[n][c].add(mpo.W[n+1][r][l].mult(this.R[n+1][a].trans()).mult(this.A[n+1][l].trans()).mult(this.A[n+1][r].GetContent(a,c)).trans()));
					}
				}
			}
		}
	}
	/**
	 * Goes left to right, because L[n] reads L[n-1] for each n above 0.
	 */
	public void BuildL(Mpo mpo){
		for(int n=0;n<this.N;n++)
			BuildL(mpo,n);
	}
	public void BuildL(Mpo mpo, int n){
		for(int c=0;c<this.A[n][0].GetSize()[1];c++){
			L[n][c] = new Matrix(mpo.W[n][0][0].GetSize()[1],this.A[n][0].GetSize()[1]);

			for(int r=0;r<this.states;r++){
				for(int l=0;l<this.states;l++){
					for(int a=0;a<this.A[n][0].GetSize()[0];a++){
						// Site 0 has no block to its left, so its block comes from the operator
						// and the site matrices alone.
						if(n==0)
							L[n][c]= new Matrix(L[n][c].add(mpo.W[n][r][l].trans().mult(this.A[n][l]).mult(this.A[n][r].GetContent(c,0)).trans()));
						else
							L[n][c]= new Matrix(L[n][c].add(this.L[n-1][a].mult(mpo.W[n][r][l]).trans().mult(this.A[n][l]).mult(this.A[n][r].GetContent(c,a)).trans()));
					}
				}
			}
		}
	}
	public void waitKB(){
		try {
			// Returns after the byte 99 is read or at the end of input, polling every 100 ms.
			int b;
			while((b=System.in.read())!=99&&b!=-1){
			    Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			System.out.println("Fehler beim Schreiben der Datei");
		}
	}
	/**
	 * Enumerates all states^N index combinations, reading state index n as base-states digit n of
	 * s. For 2 states, N=3 and s=6 it prints "State 0 1 1" and the product
	 * A[0][0]·A[1][1]·A[2][1].
	 */
	public void printState(){
		Matrix U;
		String state;
		for(int s=0;s<Math.pow(states,N);s++){
			U=new Matrix(this.A[0][s%states]);
			state="State "+s%states+" ";
			for(int n=1;n<this.N;n++){
				state+=((s/(int)Math.pow(states,n))%states)+" ";
				U=new Matrix(U.mult(this.A[n][(s/(int)Math.pow(states,n))%states]));
			}
			System.out.println(state);
			U.printreadable();
		}
	}
}
