package elbelio;

import java.util.Arrays;

import org.netlib.blas.DGEMM;
import org.netlib.lapack.DGESVD;
import org.netlib.lapack.DSYEV;
import org.netlib.util.intW;

/**
 * Diese Klasse beinhaltet eine Matrix inklusive einiger Methoden und nützlicher
 * Member wie den Merges-Listen.
 * 
 */
public class Matrix {

	/**
	 * Beinhaltet die Matrixgröße als [Zeilen, Spalten].
	 */
	int[] Size;

	/**
	 * Beinhaltet den Inhalt der Matrix als Array mit Array als Zeilen.
	 */
	double[][] Content;

	/**
	 * Gibt an, wann gemerged wurde und wie groß die Matrix war, um richtig zu
	 * splitten.
	 */
	int[] Merges;

	/**
	 * Bei Merges ist dies false und bei Splits wahr gesetzt bei genau den
	 * Stellen, an denen gemerged wurde.
	 */
	boolean[] MergesUnder;

	/**
	 * Standard Lese-Funktion für Size.
	 * 
	 * @return
	 */
	public int[] GetSize() {
		return Size;
	}

	/**
	 * Standard Lese-Funktion für Content.
	 * 
	 * @return
	 */
	public double[][] GetContent() {
		return Content;
	}

	/**
	 * Standardkonstruktor einer Matrix
	 */
	public Matrix() {
		this.SetSize(1, 1); // Initialisierung
		Merges = new int[0];
		MergesUnder = new boolean[0];
	}

	/**
	 * Konstruktor einer Matrix mithilfe einer Liste, die den Aufbau beschreibt
	 * 
	 * @param size
	 *            Aufbau der Matrix - [0] für Zeilen, [1] für Spalten
	 */
	public Matrix(int[] size) {
		this.SetSize(size); // Initialisierung
		Merges = new int[0];
		MergesUnder = new boolean[0];
	}

	/**
	 * Konstruktor einer Matrix mithilfe der Aufbau-Integer
	 * 
	 * @param spaltenAnzahl
	 * @param zeilenAnzahl
	 */
	public Matrix(int spaltenAnzahl, int zeilenAnzahl) {
		this.SetSize(spaltenAnzahl, zeilenAnzahl);
		Merges = new int[0];
		MergesUnder = new boolean[0];
	}

	/**
	 * Matrix, die Größe, Inhalt und Merges der Bezugsmatrix übernimmt (die
	 * Referenzen werden geteilt, nicht kopiert).
	 * 
	 * @param ReferenceMatrix
	 *            Die Bezugsmatrix, von der die Eigenschaften abgefragt werden
	 */
	public Matrix(Matrix ReferenceMatrix) {
		// The arrays are shared, so SetContent(x, y, v) on either matrix changes both; SetSize or
		// merge on one only rebinds its own fields.
		Size = ReferenceMatrix.GetSize();
		Content = ReferenceMatrix.GetContent();
		Merges = ReferenceMatrix.Merges;
		MergesUnder = ReferenceMatrix.MergesUnder;
	}

	/**
	 * Initialisiert Content und setzt alle Elemente auf 0.0.
	 */
	private void CreateContent() {
		Content = new double[Size[0]][Size[1]]; // Erzeugung des internen Arrays

		// Grundbelegung
		for (int i = 0; i < Size[0]; i++) {
			for (int j = 0; j < Size[1]; j++) {
				Content[i][j] = 0;
			}
		}
	}

	/**
	 * Setzt ein Element der Matrix.
	 * 
	 * @param xPosition
	 *            (Spalte)
	 * @param yPosition
	 *            (Zeile)
	 * @param newContent
	 *            Neuer Wert
	 */
	// xPosition und yPosition muessen eigentlich noch auf NaN/Errors geprueft
	// werden
	public void SetContent(int xPosition, int yPosition, double newContent) {
		// Content is indexed [row][column], so x is the column; the two-int constructor and
		// SetSize likewise take the column count first.
		Content[yPosition][xPosition] = newContent;
	}

	/**
	 * Liest ein Element der Matrix.
	 * 
	 * @param xPosition
	 *            Spalte
	 * @param yPosition
	 *            Zeile
	 * @return Element
	 */
	public double GetContent(int xPosition, int yPosition) {
		return Content[yPosition][xPosition];
	}

	/**
	 * Setzt den Content der Matrix. Dies überschreibt die Eigenschaften
	 * Content UND Size
	 * 
	 * @param newContent
	 *            Neuer Inhalt der Matrix
	 */
	public void SetContent(double[][] newContent) {
		// newContent needs at least one row, and its first row length becomes the column count.
		// The zeroed array from SetSize is discarded and newContent is kept by reference.
		SetSize(newContent[0].length, newContent.length); // erzeugt Array, wie
															// es gebraucht wird
		Content = newContent;
	}

	/**
	 * Setzt die Eigenschaft Size und bestimmt damit Größe der Matrix neu und
	 * initialisiert Content neu.
	 * 
	 * @param spaltenAnzahl
	 * @param zeilenAnzahl
	 */
	public void SetSize(int spaltenAnzahl, int zeilenAnzahl) {
		int[] Helper = { zeilenAnzahl, spaltenAnzahl };
		SetSize(Helper);
	}

	/**
	 * Setzt die Eigenschaft Size und bestimmt damit Größe der Matrix neu und
	 * initialisiert Content neu.
	 * 
	 * @param newSize
	 *            {Zeilen, Spalten}
	 */
	public void SetSize(int[] newSize) {
		// The array is kept as given, so matrices built with new Matrix(other.GetSize()) share one
		// Size array with the source.
		Size = newSize;

		CreateContent(); // erzeugt Array, wie es gebraucht wird
	}

	/**
	 * Ruft Größe und Inhalt der Matrix ab.
	 */
	@Override
	public String toString() {
		String toreturn = "This Matrix has the size: " + Size[1] + " by "
				+ Size[0]; // Ausgabe der Größe

		if (Merges.length != 0) {
			toreturn += " and is merged on ";
			for (int j = 0; j < Merges.length; j++) {
				toreturn += Merges[j] + "\n";
			} // Ausgabe der Merges
		} else
			toreturn += "\n";

		for (int i = 0; i < Size[0]; i++) {
			for (int j = 0; j < Size[1]; j++) {
				toreturn = toreturn + " " + Content[i][j];
			}

			toreturn = toreturn + "\n";

		}

		// Durchgehen der Matrix und zusammensetzen der String-Darstellung
		return toreturn;
	}

	/**
	 * Standard-Ausgabe der Matrix; sollte man debuggen, kann man die gesamte
	 * Matrix ausgeben lassen
	 */
	public void printreadable() {

		System.out.format("This Matrix has the size: %d by %d", Size[1], Size[0]);

		if (Merges.length != 0) {
			System.out.format(" and is merged on ");
			for (int j = 0; j < Merges.length; j++) {
				System.out.format("%d %n", Merges[j]);
			} // Ausgabe der Merges
		} else
			System.out.format("%n");

		for (int i = 0; i < Size[0]; i++) {
			for (int j = 0; j < Size[1]; j++) {
				System.out.format(" %12.3f", Content[i][j]);
			}

			System.out.format("%n");

		}
	}

	/**
	 * Multipliziert diese Matrix mit einer anderen. Ist eine der beiden eine
	 * 1x1-Matrix, wird sie als Skalar behandelt.
	 * 
	 * @param other
	 *            Zweiter Faktor
	 * @return Produkt
	 */

	public Matrix mult(Matrix other) {
		// Pruefe, ob other und this relativ zueinander Skalare sind
		if (other.GetSize()[0] == 1 && other.GetSize()[1] == 1)
			return mult(other.GetContent(0, 0));
		if (GetSize()[0] == 1 && GetSize()[1] == 1)
			return other.mult(GetContent(0, 0));
		// ansonsten ist es eine normale Multiplikation und somit Call der
		// uebergreifenden Funktion
		return mult(other, "n");
	}

	/**
	 * Mit dieser Funktion kann man Matrizen multiplizieren
	 * 
	 * @param newMatrix
	 *            Zweiter Faktor
	 * @param TransFlag
	 *            "n": zweiter Faktor unverändert, sonst transponiert
	 * @return Produkt
	 */

	public Matrix mult(Matrix newMatrix, String TransFlag) {
		String TransFlag2 = "n"; // Erster Faktor wird nie transponiert
		int Msize;
		int Msum;
		int Nsize;
		double alpha = 1.0;
		double beta = 0.0;
		double[][] outpMatrix;

		// Strings are compared by reference, so only the literal "n" (or an interned equal string)
		// means no transpose; any other string transposes the second factor.
		Msize = (TransFlag2 == "n") ? GetSize()[0] : GetSize()[1];
		Nsize = (TransFlag == "n") ? newMatrix.GetSize()[1] : newMatrix
				.GetSize()[0];
		// Msum is this matrix's column count and is not checked against the second factor; 2x3
		// times 3x4 gives Msize 2, Nsize 4 and a 2x4 result.
		Msum = GetSize()[1];

		outpMatrix = new double[Msize][Nsize];

		DGEMM.DGEMM(TransFlag2, TransFlag, Msize, Nsize, Msum, alpha, GetContent(),
				newMatrix.GetContent(), beta, outpMatrix);

		// The constructor argument order does not matter here, because SetContent(outpMatrix)
		// resets the size from the array.
		Matrix toreturn = new Matrix(Msize, Nsize);
		toreturn.SetContent(outpMatrix);
		return toreturn;
	}

	/**
	 * Transposes by multiplying a k x k identity (k = column count) with this matrix transposed,
	 * so an r x k matrix gives k x r. The merge record is carried over with its under/beside flags
	 * inverted, because rows and columns swap.
	 */
	public Matrix trans() {
		Matrix Ident; // Bereitet die Matrix mit einer Einheitsmatrix zum
						// transponieren vor
		Ident = new Matrix(GetSize()[1], GetSize()[1]);

		for (int i = 0; i < Ident.GetSize()[0]; i++) {
			Ident.SetContent(i, i, 1); // Einheitsmatrix; faeule Loesung, geht
										// aber
		}

		Matrix toReturn = Ident.mult(this, "t"); // Rechne es

		toReturn.Merges = this.Merges;
		toReturn.MergesUnder = this.MergesUnder.clone(); // mirrored over merges
		for (int i = 0; i < this.MergesUnder.length; i++) {
			toReturn.MergesUnder[i] = !(this.MergesUnder[i]);
		}

		return toReturn;
	}

	/**
	 * Element-wise sum into a new matrix. Sizes should match; a mismatch only prints a message,
	 * and the loops still run over this matrix's size.
	 */
	public Matrix add(Matrix newMatrix) {
		if (GetSize()[0] != newMatrix.GetSize()[0]
				|| GetSize()[1] != newMatrix.GetSize()[1])
			System.out.println("MÖÖÖP");
		Matrix toReturn = new Matrix(GetSize()); // Erzeugt neue Matrix mit
													// gleicher Größe

		for (int j = 0; j < GetSize()[1]; j++) {
			for (int k = 0; k < GetSize()[0]; k++) {
				toReturn.SetContent(j, k, this.GetContent()[k][j]
						+ newMatrix.GetContent(j, k)); // Fügt Element für Element
														// zusammen
			}
		}

		return toReturn;
	}

	public Matrix mult(double factor) {
		Matrix returnValue = new Matrix(GetSize());

		for (int j = 0; j < GetSize()[1]; j++) {
			for (int k = 0; k < GetSize()[0]; k++) {
				returnValue.SetContent(j, k, this.GetContent()[k][j] * factor); // Multipliziert die Elemente der Matrix
			}
		}

		return returnValue;
	}

	public Matrix neg() {
		Matrix toReturn = new Matrix(GetSize());

		for (int j = 0; j < GetSize()[1]; j++) {
			for (int k = 0; k < GetSize()[0]; k++) {
				toReturn.SetContent(j, k, -this.GetContent(j, k)); // Negiert die Matrix
			}
		}

		return toReturn;
	}

	/**
	 * Computed as this + (-newMatrix), so the same size rule as add applies.
	 */
	public Matrix sub(Matrix newMatrix) {
		return this.add(newMatrix.neg());
	}

	/**
	 * Diese Funktion ruft die lapack-Funktion fuer die svd auf.
	 * 
	 * @param MatU
	 *            Matrix, die Linke-Singular-Werte enthaelt (evtl. ueberfluessig)
	 * @param MatV
	 *            Matrix Rechte Singular-Werte enthaelt
	 * @return Diagionalmatrix, die die Singularwerte enthaelt
	 * 
	 */
	public Matrix svd(Matrix MatU, Matrix MatV) {
		int LWORK;
		intW INFO = new intW(0);
		int Cols;
		int Rows;
		int Lmin;
		int Lmax;
		// "S" makes DGESVD return only the first min(m, n) left and right singular vectors
		// (economy size).
		String JOBU = "S";
		String JOBVT = "S";
		double[] WORK;

		Cols = GetSize()[1]; // Vom Interface vorgegeben
		Rows = GetSize()[0];
		Lmin = Cols < Rows ? Cols : Rows; // minimum von Cols und Rows
		Lmax = Cols > Rows ? Cols : Rows; // und maximum

		double[] s = new double[Lmin];

		// LAPACK requires LWORK >= max(3*min + max, 5*min), and 5*min + max always meets that; a
		// 4x3 matrix gives min 3, max 4 and LWORK 19.
		LWORK = 5 * Lmin + Lmax;

		WORK = new double[LWORK];

		// Both result matrices are resized here and lose their old content. U becomes rows x min,
		// and V becomes min x columns, receiving V transposed as DGESVD writes it.
		if (Cols < Rows) {
			MatU.SetSize(Cols, Rows); // Da diese Funktion das Ergebnis zurueck
										// uebergibt
			MatV.SetSize(Cols, Cols); // werden die Variablen neu deklariert
		} else {
			MatU.SetSize(Rows, Rows); // und am Anfang der Funktion neu
										// festgelegt
			MatV.SetSize(Cols, Rows);
		}
		// DGESVD destroys A, so this matrix's content is not preserved. Singular values come back
		// in descending order.
		DGESVD.DGESVD(JOBU, JOBVT, Rows, Cols, GetContent(), s, MatU.GetContent(),
				MatV.GetContent(), WORK, LWORK, INFO);

		// U and V take over this matrix's merge record so they can be split along the same
		// boundaries.
		MatU.Merges = this.Merges;
		MatU.MergesUnder = this.MergesUnder;
		MatV.Merges = this.Merges;
		MatV.MergesUnder = this.MergesUnder;

		Matrix MatS = new Matrix(s.length, s.length);

		for (int i = 0; i < s.length; i++) {
			MatS.SetContent(i, i, s[i]); // Erzeugt Diagonalmatrix
		}

		return MatS;

	}

	/**
	 * Diese Funktion fügt zwei Matrizen so zusammen, dass ein großes, dem
	 * Tensorprodukt ähnliches Ergebnis entsteht.
	 * 
	 * @param newMatrix
	 *            Zweite Matrix, die angehangen wird
	 * @param under
	 *            1: unter diese Matrix 0: rechts neben diese Matrix
	 * @return 0: Erfolgreiches Mergen -1: Nicht erfolgreiches Mergen
	 */
	public int merge(Matrix newMatrix, boolean under) {
		// Returns -1 and leaves this matrix unchanged if the shared dimension differs. A 2x3
		// matrix merged under a 4x3 one becomes 6x3 and records 2; merged beside a 2x5 one it
		// becomes 2x8 and records 3. newMatrix's own merge record is not taken over.
		if (under) {
			if (newMatrix.GetSize()[1] != this.GetSize()[1])
				return -1;
			Matrix toreturn = new Matrix(this.GetSize()[1],
					this.GetSize()[0] + newMatrix.GetSize()[0]);
			toreturn.Merges = Arrays.copyOf(this.Merges, this.Merges.length + 1);
			toreturn.Merges[this.Merges.length] = this.GetSize()[0];
			toreturn.MergesUnder = Arrays.copyOf(this.MergesUnder, this.MergesUnder.length + 1);
			toreturn.MergesUnder[this.MergesUnder.length] = true;
			for (int i = 0; i < this.GetSize()[0]; i++) {
				for (int j = 0; j < this.GetSize()[1]; j++) {
					toreturn.SetContent(j, i, this.GetContent(j, i));
				}
			}
			for (int i = 0; i < newMatrix.GetSize()[0]; i++) {
				for (int j = 0; j < newMatrix.GetSize()[1]; j++) {
					toreturn.SetContent(j, i + this.GetSize()[0], newMatrix.GetContent(j, i));
				}
			}

			// This matrix is replaced in place, and newMatrix's values are copied, not referenced.
			this.Content = toreturn.GetContent();
			this.Size = toreturn.GetSize();
			this.Merges = toreturn.Merges;
			this.MergesUnder = toreturn.MergesUnder;
		} else {
			if (newMatrix.GetSize()[0] != this.GetSize()[0])
				return -1;
			Matrix toreturn = new Matrix(this.GetSize()[1]
					+ newMatrix.GetSize()[1], this.GetSize()[0]);
			toreturn.Merges = Arrays.copyOf(this.Merges, this.Merges.length + 1);
			toreturn.Merges[this.Merges.length] = this.GetSize()[1];
			toreturn.MergesUnder = Arrays.copyOf(this.MergesUnder, this.MergesUnder.length + 1);
			toreturn.MergesUnder[this.MergesUnder.length] = false;
			for (int i = 0; i < this.GetSize()[0]; i++) {
				for (int j = 0; j < this.GetSize()[1]; j++) {
					toreturn.SetContent(j, i, this.GetContent(j, i));
				}
			}
			for (int i = 0; i < newMatrix.GetSize()[0]; i++) {
				for (int j = 0; j < newMatrix.GetSize()[1]; j++) {
					toreturn.SetContent(j + this.GetSize()[1], i, newMatrix.GetContent(j, i));
				}
			}

			this.Content = toreturn.GetContent();
			this.Size = toreturn.GetSize();
			this.Merges = toreturn.Merges;
			this.MergesUnder = toreturn.MergesUnder;
		}
		return 0;
	}

	/**
	 * Diese Funktion wird das Gegenteil der merge()-Funktion machen.
	 */
	public Matrix split() {
		// Undoes the last merge: this matrix keeps the first part and the second part is returned.
		// Without merges, this very object is returned unchanged. A 6x3 matrix whose last record
		// is 2 (under) becomes 2x3 and returns the 4x3 rest.
		if (this.Merges.length == 0) {
			return this;
		} else {
			if (this.MergesUnder[this.MergesUnder.length - 1] == true) {
				Matrix toreturn = new Matrix(this.GetSize()[1],
						this.Merges[this.Merges.length - 1]);
				Matrix toreturn2 = new Matrix(this.GetSize()[1], this.GetSize()[0]
						- this.Merges[this.Merges.length - 1]);
				toreturn.Merges = new int[this.Merges.length - 1];
				for (int j = 0; j < this.Merges.length - 1; j++) {
					toreturn.Merges[j] = this.Merges[j];
				}
				toreturn.MergesUnder = new boolean[this.MergesUnder.length - 1];
				for (int j = 0; j < this.MergesUnder.length - 1; j++) {
					toreturn.MergesUnder[j] = this.MergesUnder[j];
				}
				for (int i = 0; i < toreturn.GetSize()[0]; i++) {
					for (int j = 0; j < toreturn.GetSize()[1]; j++) {
						toreturn.SetContent(j, i, this.GetContent(j, i));
					}
				}
				for (int i = 0; i < toreturn2.GetSize()[0]; i++) {
					for (int j = 0; j < toreturn2.GetSize()[1]; j++) {
						toreturn2.SetContent(j, i, this.GetContent(j, i + toreturn.GetSize()[0]));
					}
				}

				this.Content = toreturn.GetContent();
				this.Size = toreturn.GetSize();
				this.Merges = toreturn.Merges;
				this.MergesUnder = toreturn.MergesUnder;
				return toreturn2;
			} else {
				Matrix toreturn = new Matrix(this.Merges[this.Merges.length - 1],
						this.GetSize()[0]);
				Matrix toreturn2 = new Matrix(this.GetSize()[1]
						- this.Merges[this.Merges.length - 1], this.GetSize()[0]);
				toreturn.Merges = new int[this.Merges.length - 1];
				for (int j = 0; j < this.Merges.length - 1; j++) {
					toreturn.Merges[j] = this.Merges[j];
				}
				toreturn.MergesUnder = new boolean[this.MergesUnder.length - 1];
				for (int j = 0; j < this.MergesUnder.length - 1; j++) {
					toreturn.MergesUnder[j] = this.MergesUnder[j];
				}
				for (int i = 0; i < toreturn.GetSize()[0]; i++) {
					for (int j = 0; j < toreturn.GetSize()[1]; j++) {
						toreturn.SetContent(j, i, this.GetContent(j, i));
					}
				}
				for (int i = 0; i < toreturn2.GetSize()[0]; i++) {
					for (int j = 0; j < toreturn2.GetSize()[1]; j++) {
						toreturn2.SetContent(j, i, this.GetContent(j + toreturn.GetSize()[1], i));
					}
				}
				this.Content = toreturn.GetContent();
				this.Size = toreturn.GetSize();
				this.Merges = toreturn.Merges;
				this.MergesUnder = toreturn.MergesUnder;
				return toreturn2;
			}
		}

	}

	/**
	 * Diese Funktion bestimmt die Spur einer Matrix
	 * 
	 * @return Die Summe aller diagonalelemente
	 */

	public double Trace() {
		double toreturn = 0;

		// A non-square matrix gives 0 rather than an error.
		if (GetSize()[0] != GetSize()[1]) {
			return 0;
		} else {
			for (int i = 0; i < GetSize()[0]; i++) {
				toreturn += GetContent(i,i);
			}
		}
		return toreturn;
	}
	
	/**
	 * Bestimmung der Eigenwerte. Content wird dabei durch die Eigenvektoren
	 * überschrieben.
	 * 
	 * @return Die Eigenwerte (leer bei nicht quadratischer Matrix)
	 */

	public double[] Eigen() {
		//Größe abfragen
		if (GetSize()[0] != GetSize()[1]) 
			return new double[0];
		
		double toreturn[] = new double[GetSize()[0]];
		int LWORK = Math.max(GetSize()[0]*GetSize()[0], 3*GetSize()[0]); // DSYEV braucht mindestens 3n-1
		double WORK[] = new double [LWORK];
		// "V" requests eigenvectors and "U" reads only the upper triangle, so the matrix is taken
		// as symmetric. Eigenvalues come back in ascending order.
		intW info = new intW(0); //Als Objekt uebergeben
		
		//Funktion aufrufen
		DSYEV.DSYEV("V", "U", GetSize()[0], GetContent(), toreturn, WORK, LWORK, info);
		
		return toreturn;
	}
}
