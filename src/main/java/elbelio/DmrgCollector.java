package elbelio;

import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.TracePoint2D;
import info.monitorenter.gui.chart.io.ADataCollector;

/**
 * Dies übernimmt die Erzeugung der Graphen.
 * 
 */

public class DmrgCollector extends ADataCollector{

	public Dmrg DmrgRef;
	
	public visu visuRef;
	
	public ITrace2D en;
	public ITrace2D dm;
	public ITrace2D erwsx;
	public ITrace2D erwsz;
	public ITrace2D ee;
	
	/**
	 * Maximale Sweepanzahl
	 */
	public int MaxSweeps;

	
	/**
	 * Konstruktor.
	 * 
	 * @param newen
	 *            Trace, der die Energie enthält
	 * @param newdm
	 *            Trace, der die Dichtematrix-Eigenwerte enthält
	 * @param newerwsx
	 *            Trace, der die Erwartungswerte vom lokalen Operator Sx enthält
	 * @param newerwsz
	 *            Trace, der die Erwartungswerte vom lokalen Operator Sz enthält
	 * @param newee
	 *            Trace, der die Zweiteilchen-Korrelationsfunktionen enthält
	 * @param max
	 *            Maximale Anzahl an Sweeps
	 * @param sleep
	 *            Wartezeit für die Erzeugung eins neuen Punktes
	 */
	public DmrgCollector(ITrace2D newen, ITrace2D newdm, ITrace2D newerwsx,
			ITrace2D newerwsz, ITrace2D newee, int max, long sleep) {
		super(newen, sleep);
		en = newen;
		dm = newdm;
		erwsx = newerwsx;
		erwsz = newerwsz;
		ee = newee;

		MaxSweeps = max;
	}
	
	/**
	 * Erzeuge Referenz auf das Dmrg-Objekt.
	 * 
	 * @param mynewdmrg
	 * 				DMRG-Objekt
	 */
	public void SetDmrg(Dmrg mynewdmrg){
		DmrgRef = mynewdmrg;
	}
	
	/**
	 * Erzeuge Referenz auf das Visu-Objekt.
	 * 
	 * @param mynewvisu
	 * 			Visu-Objekt
	 */
	public void SetVisu(visu mynewvisu){
		visuRef = mynewvisu;
	}

	@Override
	public TracePoint2D collectData() {		
		
		// Stopping is only requested here; this call still performs the step below and returns its
		// point.
		if (DmrgRef.CurrentSweep == MaxSweeps) { // Abbruch, wenn Max erreicht ist
			visuRef.stopData();
		}
		
		int newsite = DmrgRef.DoNextStep();
		
		// The returned point goes to the energy trace handed to super, with the site as x.
		TracePoint2D newPointEn = new TracePoint2D(newsite,DmrgRef.CurrentEnergy);
		
		//Graph mit Eigenwerten: alte Daten löschen, neue erzeugen
		dm.removeAllPoints();
		for (int i = 0; i<DmrgRef.CurrentDm.length ; i++){
			dm.addPoint(i,DmrgRef.CurrentDm[i]);
		}
		
		//Sz und Sx
		Matrix MatSz = new Matrix(2,2);
		Matrix MatSx = new Matrix(2,2);
		// Sz is diag(0.5, -0.5) and Sx has 0.5 off the diagonal; both are symmetric, so the
		// column/row order of SetContent does not matter.
		MatSz.SetContent(0, 0, 0.5);
		MatSz.SetContent(1, 1, -0.5);
		MatSx.SetContent(0, 1, 0.5);
		MatSx.SetContent(1, 0, 0.5);
		// Sz
		Op Szop = new Op(DmrgRef.state.N);
		Szop.SetLocalOp(newsite, MatSz);
		// Sx
		Op Sxop = new Op(DmrgRef.state.N);
		Sxop.SetLocalOp(newsite, MatSx);
		
		erwsz.addPoint(newsite,Szop.ScalarProd(DmrgRef.state, DmrgRef.state));
		erwsx.addPoint(newsite,Sxop.ScalarProd(DmrgRef.state, DmrgRef.state));

		
		//Verschränkungsentropie
		double ScalarSS = 0;
		for (int i = 0; i < DmrgRef.CurrentDm.length; i++){
			// Entropy in bits, -sum p*log2(p); eigenvalues {0.5, 0.5} give 1. A zero eigenvalue
			// yields 0*(-Infinity) = NaN in the sum.
			ScalarSS += DmrgRef.CurrentDm[i]*(Math.log(DmrgRef.CurrentDm[i])/Math.log(2));
		}
		// The entropy is drawn at the bond next to the site: half a site back when Direction is
		// true, half a site ahead otherwise.
		ee.addPoint(newsite + (0.5*(DmrgRef.Direction ? -1 : 1)),-ScalarSS);
		
		
		
		// Setze neue Minimalenergie
		if (DmrgRef.CurrentEnergy < DmrgRef.MinEnergy) {
			DmrgRef.MinEnergy = DmrgRef.CurrentEnergy;
			DmrgRef.EnergyText.setText("Minimal energy: " + DmrgRef.MinEnergy);
		}
		
		DmrgRef.SweepText.setText("Current sweep: " + DmrgRef.CurrentSweep);
		DmrgRef.SiteText.setText("Current site: " + newsite);

		return newPointEn;
	}
}
