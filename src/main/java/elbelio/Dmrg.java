package elbelio;

import javax.swing.JTextArea;

/**
 * Einplatz-DMRG: optimiert die MPS Platz fuer Platz und sweept dabei hin und her.
 */
public class Dmrg {

	public Mps state;
	Mpo mpo;

	/**
	 * Platz, an dem der naechste Schritt optimiert
	 */
	int CurrentSite;
	public int CurrentSweep;
	/**
	 * true: Schritt nach rechts
	 */
	public boolean Direction;
	public double CurrentEnergy;
	public double MinEnergy;
	/**
	 * Eigenwerte der Dichtematrix an der zuletzt ueberschrittenen Bindung
	 */
	public double[] CurrentDm;

	public JTextArea EnergyText;
	public JTextArea SweepText;
	public JTextArea SiteText;

	/**
	 * The Mps comes right-canonical with every R filled, so the sweep starts at site 0 going right.
	 */
	public Dmrg(Mps mps, Mpo mpo){
		this.state=mps;
		this.mpo=mpo;
		this.CurrentSite=0;
		this.CurrentSweep=0;
		this.Direction=true;
		this.MinEnergy=Double.POSITIVE_INFINITY;
		this.CurrentDm=new double[0];
	}

	/**
	 * Ein DMRG-Schritt: effektiven Hamiltonian am aktuellen Platz diagonalisieren, den
	 * Grundzustand einsetzen und einen Platz weitergehen.
	 * 
	 * @return der neue Platz
	 */
	public int DoNextStep(){
		int n=CurrentSite;
		// Richtung am Rand umkehren; an Platz 0 beginnt ein neuer Sweep
		if(n==state.N-1)
			Direction=false;
		else if(n==0){
			if(!Direction) CurrentSweep++;
			Direction=true;
		}
		int Dl=state.A[n][0].GetSize()[0];
		int Dr=state.A[n][0].GetSize()[1];
		int size=state.states*Dl*Dr;
		// Index (s,a,a') -> s*Dl*Dr + a*Dr + a'; Bra (s',x,y), Ket (s,a,a')
		Matrix H=new Matrix(size,size);
		for(int s=0;s<state.states;s++){
			for(int s1=0;s1<state.states;s1++){
				Matrix W=mpo.W[n][s][s1];
				for(int a=0;a<Dl;a++){
					for(int x=0;x<Dl;x++){
						for(int a1=0;a1<Dr;a1++){
							for(int y=0;y<Dr;y++){
								double h=0;
								for(int b=0;b<W.GetSize()[0];b++){
									double l=(n==0)?1:state.L[n-1][a].GetContent(b, x);
									for(int b1=0;b1<W.GetSize()[1];b1++)
										h+=l*W.GetContent(b1, b)*state.R[n][a1].GetContent(b1, y);
								}
								H.SetContent(s*Dl*Dr+a*Dr+a1, s1*Dl*Dr+x*Dr+y, h);
							}
						}
					}
				}
			}
		}
		// Eigenwerte aufsteigend, Eigenvektoren in den Spalten
		double[] e=H.Eigen();
		CurrentEnergy=e[0];
		for(int s=0;s<state.states;s++){
			for(int a=0;a<Dl;a++){
				for(int a1=0;a1<Dr;a1++)
					state.A[n][s].SetContent(a1, a, H.GetContent(0, s*Dl*Dr+a*Dr+a1));
			}
		}
		Matrix S;
		if(Direction){
			S=state.DoRightSweepStep(n, mpo);
			CurrentSite=n+1;
		}
		else{
			S=state.DoLeftSweepStep(n, mpo);
			CurrentSite=n-1;
		}
		CurrentDm=new double[S.GetSize()[0]];
		for(int i=0;i<CurrentDm.length;i++)
			CurrentDm[i]=S.GetContent(i, i)*S.GetContent(i, i);
		return CurrentSite;
	}
}
