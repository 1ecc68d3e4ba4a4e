package elbelio;

/**
 * Diese Klasse beinhaltet MPOs. Eine MPS besteht aus lokalen Matrizen A, die die Struktur A[N][d][D][D] besitzen.
 * d steht für die lokale Dimension, also die Anzahl verschiedener Zustände pro Platz
 * D für die Anzahl der Zustände mit normierung <1
 */

public class Mpo {
	
	/** 
	 * Beinhaltet die Anzahl der Stellen, die das MPO annehmen kann
	 */
	int N;
	
	/**
	 * Beinhaltet die MPOs. Sie sind nach der Form W[1..N][1..states][1..states] sortiert.
	 */	
	Matrix [][][] W;
	
	/**
	 * Beinhaltet die Zeilen-/Spaltenlänge der Matrizen
	 */
	int d;
	
	/**
	 * Beihaltet die maximale Zeilen-/Spaltenlänge
	 */
	int d_max;
	
	/**
	 * Beinhaltet die Anzahl der Zustände einer "physikalischen" Stelle. 
	 */
	int states;
	
	
	
	public Mpo(){
		/*
		 * Standardkonstruktor. Da DNU - do not use!
		 */
		System.out.println("DNU! MPO-Constructor");
		int site, stateInit, stateFin;
		
		d = 1;
		N = 4;
		states = 2;
		
		
		W = new Matrix[N][states][states];
		// Filling site and N-site-1 together covers all four sites because N is even.
		for(site = 0; site < N/2; site++){
			for(stateInit = 0; stateInit < states; stateInit++){
				for(stateFin = 0; stateFin < states; stateFin++){
					W[site][stateInit][stateFin] = new Matrix(d,d);
					W[N - site - 1][stateInit][stateFin] = new Matrix(d,d);
				}
			}
		}
		
	}

	public Mpo(MatrixMatrix A, int N, int states, int d) {
		/*
		 * Wrapper für init. Übergibt neue Struktur als Seitenrand/"Hamiltonfeld"/Spalte und rest der Funktion
		 */
		
		MatrixMatrix[] MpoTemp = new MatrixMatrix[N];
		
		
		/*
		 * Wir lassen den Hamiltonraum links liegen, da es für die Umrechnung nicht notwendig ist. Man kann ihn aber so sehen,
		 * also sieht es dann so aus: Eins (den unterabfilternden Teil, also W[N][2] = 1 hier spaltenweise bei x=1, y=0) bis zu
		 * verschylten Zuständen links; verschobene rechts im "höchsten Zimmer"; Hamiltonfeld dazwischen.
		 * Die Auswahl des Hamiltonfeldes setzt dann im nächsten Schritt W[N-1][0] = 1 (also x = 0, y=1)
		 * eigentlich ist es aber eine Spalte.
		 */
		MpoTemp[0] = new MatrixMatrix(A.GetSize()[1],1);
		
		for (int i = 0; i < A.GetSize()[1]; i++){ //alle Zeilen
			// The row index is taken from the column count, so A is assumed square; the first site
			// is the last row of A as a 1 x n block row.
			MpoTemp[0].SetContent(i, 0, A.GetContent(i, A.GetSize()[1]-1)); //Letzte Zeile hinüberziehen in Feld 0
		}
		
		for (int x = 1; x < N-1 ; x++){
			// Middle sites share A's block array rather than copies; init only reads it.
			MpoTemp[x] = new MatrixMatrix(A);
		}
		
		// The last site is the first column of A as an n x 1 block column. N must be at least 2;
		// for N = 2 there are no middle sites.
		MpoTemp[N-1] = new MatrixMatrix(1,A.GetSize()[0]);
		
		for (int i = 0; i < A.GetSize()[0]; i++){ //alle Spalten vom "rechtesten Zimmer" ...
			MpoTemp[N-1].SetContent(0, i, A.GetContent(0,i)); //... bei x = N-1 koppeln nach oben in Feld 0
		}
				
		
		init(MpoTemp, N, states, d);
		
	}
	
	
	private void init(MatrixMatrix[] A, int N, int states, int d) {
		int site, stateInit, stateFin, i, j;
		
		
		this.d = d;
		this.N = N;
		this.states = states;
		
		
		W = new Matrix[N][this.states][this.states];
		for(site = 0; site < N; site++){
			for(stateInit = 0; stateInit < this.states; stateInit++){
				for(stateFin = 0; stateFin < this.states; stateFin++){
					// Matrix takes the column count first, so W gets the same row/column shape as
					// the block grid of A[site].
					W[site][stateInit][stateFin] = new Matrix(A[site].GetSize()[1], A[site].GetSize()[0]); //x,y vertauschen, da wir erwarten es so zu verwenden (s. Tensorproduktmatrix)
					
					for (i = 0; i < W[site][stateInit][stateFin].GetSize()[1]; i++) { //x
						for (j = 0; j < W[site][stateInit][stateFin].GetSize()[0]; j++) { //y
							// Every block must be at least states x states: stateInit picks the
							// block's column and stateFin its row.
							W[site][stateInit][stateFin].SetContent(i, j, A[site].GetContent(i, j).GetContent(stateInit, stateFin));
						}
					}
					
				}
			}
		}
	
		
	}
	

	/**
	 * A must hold at least N block matrices.
	 */
	public Mpo(MatrixMatrix[] A, int N, int states, int d) {
		/*
		 * Wrapper für init. Übergibt neue Struktur als Seitenrand/"Hamiltonfeld"/Spalte und rest der Funktion
		 */
		
		init(A,N,states,d);
		
	}
	
	
	@Override
	public String toString(){
		String retstring = "";
		int site,stateInit,stateFin;
		
		for (site=0; site<N; site++){
			for (stateInit = 0; stateInit < states; stateInit++){
				for (stateFin = 0; stateFin < states; stateFin++){
					retstring += W[site][stateInit][stateFin];
				}
			}
		}
		return retstring;
	}
	
	public void printreadable() {
		int site,stateInit,stateFin;
		
		for (site = 0; site < N; site++) { 
			for (stateInit = 0; stateInit < states ; stateInit++){
				for (stateFin = 0; stateFin < states ; stateFin++){
					System.out.println("W[" + site + "][" + stateInit + "][" + stateFin + "]");
					W[site][stateInit][stateFin].printreadable();
				}
			}
		}
	}

	public Mps mult(Mps newMps){
		// The result bond sizes are the MPS sizes times the column counts of the MPO matrices at
		// site 0 and at the middle site.
		Mps returnValue = new Mps(N, newMps.d*W[0][0][0].GetSize()[1], newMps.d_max*W[N/2][0][0].GetSize()[1], states);
		int site,stateInit,stateFin,x,y,i,j;
		
		for (site = 0; site < N; site++) { // alle lokalen Plätze...
			for (stateInit = 0; stateInit < states; stateInit++) { //alle Verschränkungen s...
				for (stateFin = 0; stateFin < states ; stateFin++) { //... fürs Produkt
					
					//Beim Tensorprodukt (das ergibt die zwei Matrizen direkt multipliziert):
					// 1. Begrenzte Größe hat gleiche Größe wie Ergebnis->Größe von newMps
					//    --> jeweils Anzahl der Elemente mal Anzahl an Matrizen-Matrix-Elementen
					// 2. dem Tensorprodukt aus Matrix und Matrix entnommen werden muss (verlangt)
					//    --> W[site][stateInit][stateFin].GetSize()[1]
					for (x = 0; x < newMps.A[site][stateInit].GetSize()[0]; x++) { 
						// The loop bounds come from the stateInit block but the reads use
						// stateFin, so all MPS blocks at one site must have the same size.
						for (y = 0; y < newMps.A[site][stateInit].GetSize()[1]; y++) {
										
							// Accumulates the Kronecker product W ⊗ A: entry (row i*r + x, column
							// j*c + y) gains W(i, j)*A(x, y), with r x c the MPS block size. W 2x2
							// and A 3x3 give a 6x6 block, and i=1, j=0, x=2, y=1 lands at row 5,
							// column 1. Summing over stateFin contracts the second physical index.
							for (i = 0; i < W[site][stateInit][stateFin].GetSize()[0]; i++) {
								for (j = 0; j < W[site][stateInit][stateFin].GetSize()[1]; j++) {
									returnValue.A[site][stateInit].SetContent(j*newMps.A[site][stateInit].GetSize()[1]+y, i*newMps.A[site][stateInit].GetSize()[0]+x, returnValue.A[site][stateInit].GetContent(j*newMps.A[site][stateInit].GetSize()[1]+y, i*newMps.A[site][stateInit].GetSize()[0]+x)+W[site][stateInit][stateFin].GetContent(j,i)*newMps.A[site][stateFin].GetContent(y, x));
								}
							}
						}
					}
				}
			}
		}
		
		return returnValue;
	}
	

	
}
