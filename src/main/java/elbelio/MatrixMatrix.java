package elbelio;

/**
 * Block matrix whose elements are Matrix blocks, using the same [row][column] layout and
 * column-first arguments as Matrix.
 */
public class MatrixMatrix {

	/**
	 * Beinhaltet die Matrixgröße als [Zeilen, Spalten].
	 */
	int[] Size;

	/**
	 * Dieses Mal wie die extra-Klasse, um es nicht zu groß werden zu lassen
	 */
	Matrix[][] Content;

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
	public Matrix[][] GetContent() {
		return Content;
	}

	/**
	 * Standardkonstruktor einer MatrixMatrix
	 */
	public MatrixMatrix() {
		this.SetSize(1, 1); // Initialisierung
	}

	/**
	 * Konstruktor einer MatrixMatrix mithilfe einer Liste, die den Aufbau
	 * beschreibt
	 * 
	 * @param NewSize
	 *            Aufbau der Matrix - [0] für Zeilen, [1] für Spalten
	 */
	public MatrixMatrix(int[] NewSize) {
		this.SetSize(NewSize); // Initialisierung
	}

	/**
	 * Konstruktor einer MatrixMatrix mithilfe der Aufbau-Integer
	 * 
	 * @param ColumnCount
	 * @param RowCount
	 */
	public MatrixMatrix(int ColumnCount, int RowCount) {
		this.SetSize(ColumnCount, RowCount);
	}

	/**
	 * MatrixMatrix, die Größe und Inhalt der Bezugsmatrix übernimmt (die
	 * Referenzen werden geteilt, nicht kopiert).
	 * 
	 * @param ReferenceMatrix
	 *            Die Bezugsmatrix, von der die Eigenschaften abgefragt werden
	 */
	public MatrixMatrix(MatrixMatrix ReferenceMatrix) {
		// Size and the block array are shared with the reference, so setting a block in either is
		// seen by both.
		Size = ReferenceMatrix.GetSize();
		Content = ReferenceMatrix.GetContent();
	}

	/**
	 * Initialisiert Content und setzt alle Elemente auf neue 1x1-Nullmatrizen.
	 */
	private void CreateContent() {
		Content = new Matrix[Size[0]][Size[1]]; // Erzeugung des internen Arrays

		// Grundbelegung
		for (int i = 0; i < Size[0]; i++) {
			for (int j = 0; j < Size[1]; j++) {
				// Each element starts as its own 1x1 zero Matrix, which Matrix.mult treats as a
				// scalar.
				Content[i][j] = new Matrix();
			}
		}
	}

	/**
	 * Setzt ein Element der MatrixMatrix.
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
	public void SetContent(int xPosition, int yPosition, Matrix newContent) {
		Content[yPosition][xPosition] = newContent;
	}
	
	/**
	 * Liest ein Element der MatrixMatrix.
	 * 
	 * @param xPosition
	 *            Spalte
	 * @param yPosition
	 *            Zeile
	 * @return Element
	 */
	public Matrix GetContent(int xPosition, int yPosition) {
		return Content[yPosition][xPosition];
	}

	/**
	 * Setzt den Content der MatrixMatrix. Dies überschreibt die Eigenschaften
	 * Content UND Size
	 * 
	 * @param newContent
	 *            Neuer Inhalt der MatrixMatrix
	 */
	public void SetContent(Matrix[][] newContent) {
		SetSize(newContent[0].length, newContent.length); // erzeugt Array, wie
															// es gebraucht wird
		Content = newContent;
	}

	/**
	 * Setzt die Eigenschaft Size und bestimmt damit Größe der MatrixMatrix neu
	 * und initialisiert Content neu.
	 * 
	 * @param ColumnCount
	 * @param RowCount
	 */
	public void SetSize(int ColumnCount, int RowCount) {
		int[] Helper = { RowCount, ColumnCount };
		SetSize(Helper);
	}

	/**
	 * Setzt die Eigenschaft Size und bestimmt damit Größe der MatrixMatrix neu
	 * und initialisiert Content neu.
	 * 
	 * @param newSize
	 *            {Zeilen, Spalten}
	 */
	public void SetSize(int[] newSize) {
		Size = newSize;

		CreateContent(); // erzeugt Array, wie es gebraucht wird
	}

	/**
	 * Ruft Größe und Inhalt der MatrixMatrix ab.
	 */
	@Override
	public String toString() {
		String toreturn = "This Matrix has the size: " + Size[1] + " by "
				+ Size[0]; // Ausgabe der Größe

		toreturn += "\n";

		for (int i = 0; i < Size[0]; i++) {
			for (int j = 0; j < Size[1]; j++) {
				toreturn = toreturn + " " + Content[i][j].toString();
			}

			toreturn = toreturn + "\n";

		}

		// Durchgehen der MatrixMatrix und zusammensetzen der
		// String-Darstellung
		return toreturn;
	}

	/**
	 * Block product: the result has this matrix's rows and other's columns, so 2x3 blocks times
	 * 3x2 blocks give 2x2 blocks. This column count must equal other's row count, and there must
	 * be at least one column.
	 */
	public MatrixMatrix mult (MatrixMatrix other) {
		MatrixMatrix result;
		result = new MatrixMatrix(other.GetSize()[1], GetSize()[0]); //Erzuegt neue MatrixMatrix mit richtiger Groesse
		
		for (int i = 0; i < result.GetSize()[0]; i++){ //Alle Zeilen und Spalten von result....
			for (int j = 0 ; j < result.GetSize()[1]; j++){
				// Starting with the k = 0 product avoids needing a zero block of the right size.
				// Later terms are added with Matrix.add, so all partial products in one cell must
				// have equal size.
				result.SetContent(j, i, GetContent(0,i).mult(other.GetContent(j, 0))); //erster Wert direkt
				for (int k = 1 ; k < GetSize()[1] ; k++){ //Rest der Werte dazu addieren
					result.SetContent(j, i, result.GetContent(j, i).add(this.GetContent(k, i).mult(other.GetContent(j, k))));
				}
			}
		}
		return result;
	}

	public MatrixMatrix add (MatrixMatrix other) {
		MatrixMatrix result;
		// The result is sized from other's column count and this row count, so both must have the
		// same shape and matching block sizes.
		result = new MatrixMatrix(other.GetSize()[1], GetSize()[0]); //Erzuegt neue MatrixMatrix mit richtiger Groesse
		
		for (int i = 0; i < result.GetSize()[0]; i++){ //Alle Zeilen und Spalten von result....
			for (int j = 0 ; j < result.GetSize()[1]; j++){
				result.SetContent(j, i, GetContent(j,i).add(other.GetContent(j, i)));
			}
		}
		
		return result;
	}
	
}
