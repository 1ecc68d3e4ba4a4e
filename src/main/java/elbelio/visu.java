/*
 * Builds a spin-chain Hamiltonian as a 5x5 grid of 2x2 spin operators and wraps it in Mpo, Mps and
 * Dmrg objects. The run is shown in four jchart2d charts and three text areas, either as an applet
 * or inside a JFrame opened from main. A DmrgCollector receives the five chart traces and the
 * current Dmrg, and startData and stopData start or stop it while relabelling the ControlPanel
 * buttons. resetDMRG rebuilds the grid from the current public fields, swaps in a fresh Dmrg,
 * hands it to the collector and resets the axes. init must run first, because resetDMRG relies on
 * the charts, collector and text areas that init creates.
 */
package elbelio;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.io.ADataCollector;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyFixedViewport;
import info.monitorenter.gui.chart.traces.Trace2DSimple;
import info.monitorenter.gui.chart.traces.painters.TracePainterDisc;
import info.monitorenter.gui.chart.traces.painters.TracePainterLine;
import info.monitorenter.gui.chart.traces.painters.TracePainterVerticalBar;
import info.monitorenter.gui.chart.views.ChartPanel;
import info.monitorenter.util.Range;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public final class visu  extends JApplet implements Runnable
    
{

    /**
     * A new thread is stored here on each start() call; run() is the body it executes.
     */
    Thread thread;

    /** Simple Java Chart-Component.<br>
     */
    protected Chart2D m_energy_chart;
    /**
     * Holds the DmrgCollector built in init, which is given all five traces, not only the energy
     * one; transient keeps it out of Java serialization of the applet.
     */
    private transient ADataCollector m_energy_collector;
    /**
     * Per-site energy points, drawn as red discs on the energy chart.
     */
    private Trace2DSimple m_energy_trace;
    
    protected Chart2D m_dm_chart;
    /**
     * Bar values plotted against the "Priority" axis of the density-matrix chart, whose y range is
     * fixed to 0..1.
     */
    private Trace2DSimple m_dm_trace;
    
    protected Chart2D m_erw_chart;
    /**
     * The sx and sz traces share the expectation-value chart, drawn in red and blue respectively.
     */
    private Trace2DSimple m_erw_sx_trace;
    private Trace2DSimple m_erw_sz_trace;
    
    protected Chart2D m_ee_chart;  
    /**
     * Entropy trace, drawn with both a line painter and a disc painter.
     */
    private Trace2DSimple m_ee_trace;
    
    public int Site;                 // Number of sites
    public int Sweeps;               // Number of Sweeps
    
    public double J;                 // Interaction strenght
    public double D;                 // Anisotropy
    public double hx;                // External field
    public double hz;                // External field
    
    /**
     * Chooses the coupling in resetDMRG: 0 uses the s+/s- pair, and any other value uses the sx/sy
     * pair.
     */
    public int selection;
    
    /**
     * Replaced on every resetDMRG call; the collector is told of each new instance through
     * SetDmrg.
     */
    public Dmrg DmrgRef;
    /**
     * Passed to every Mps built here; it also sets the density-matrix chart's x range to
     * 0..d_max-1, which is 0..7 for the default of 8.
     */
    public int d_max;
    
    public ControlPanel conPan;
    public ChartPanel energychartpanel;
    public ChartPanel dmchartpanel;
    public ChartPanel erwchartpanel;
    public ChartPanel eechartpanel;
    
    public JTextArea EnergyText;
    public JTextArea SweepText;
    
       // matrix parameter
    public Matrix s_plus;
    public Matrix s_minus;
    public Matrix s_x;
    public Matrix s_y;
    public Matrix s_z;
    public Matrix I;
    /**
     * 5x5 grid of 2x2 operators. Row 0 holds I, the first operator of each coupling and the field
     * term; column 4 holds the weighted partners and a closing I. All other cells keep the fresh
     * matrices set in init. The same grid object goes to each Mpo and is overwritten in place by
     * resetDMRG.
     */
    public MatrixMatrix H;
        
    /**
     * Runs the applet as a desktop program: it calls init itself and exits the JVM when the window
     * closes; start is never called on this path, so no thread is created here.
     */
    public static void main(String args[])
    {
    JFrame frame = new JFrame("DmrgShow");
    visu applet = new visu();
    applet.init();
    frame.getContentPane().add(applet);
    frame.setSize(1024,600);
     frame.addWindowListener( new WindowAdapter()
      {
          public void windowClosing(WindowEvent e)
          {
              System.exit(0);
          }
      }
      );

    
    frame.setVisible(true);   
    
      
    }

    /**
     * @see java.applet.Applet#destroy()
     */
    public void destroy() {
        // Stops the collector if it is running, which also resets the ControlPanel button labels,
        // before the applet is torn down.
        stopData();
        super.destroy();
        
    }

    /**
     * @see java.applet.Applet#start()
     */
    public void start() {
        // Each call creates and starts a new Thread that executes this object's run().
        thread = new Thread(this);
        thread.start(); 
    }

    /**
     * @see java.applet.Applet#stop()
     */
    public void stop() {
        super.stop();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {

    }

    /**
     * Sets the defaults and builds the operators, the grid and a first Dmrg. It then creates the
     * four charts with their traces, the panel layout, the ControlPanel, the three text areas and
     * the collector. Finally it stops the collector, rebuilds everything through resetDMRG and
     * empties the traces.
     */
    public void init() {
        super.init();
        
        setSize(new Dimension(1024, 600));        
        
        // The default chain has 5 sites and 50 sweeps; Site also fixes the x ranges of the energy,
        // expectation and entropy charts.
        this.Site = 5;
        this.Sweeps = 50;
        
        // d = 2 is the size of each site operator matrix and is passed with DW to Mpo and Mps.
        int d = 2;
        this.d_max = 8;
        int DW = 2;
        
        this.selection = 0;
        
        // Default couplings: J weights the s+/s- (or sx/sy) pair, D weights the sz-sz pair, and hx
        // and hz form the single-site field.
        this.J = 0.5;
        this.D = 1.0;
        this.hx = 0.0;
        this.hz = 0.0;
        
        // Matrizen belegen mit 0
        this.s_plus = new Matrix(2,2);
        this.s_minus = new Matrix(2,2);    
        this.s_z = new Matrix(2,2);
        this.s_x = new Matrix(2,2);
        this.s_y = new Matrix(2,2);
        this.I = new Matrix(2,2);
        
        // Matrizen belegen mit Werten
        this.s_plus.SetContent(1,0,1.0); // s^+_i
        this.s_minus.SetContent(0,1,1.0); // s^-_i
        this.s_z.SetContent(0,0,0.5); // s^z_i
        this.s_z.SetContent(1,1,-0.5);
        this.s_x.SetContent(0,1,0.5); // s^x_i
        this.s_x.SetContent(1,0,0.5); 
        this.s_y.SetContent(1,0,0.5); // i*s^y_i, reell
        this.s_y.SetContent(0,1,-0.5);
        this.I.SetContent(0,0,1.0);
        this.I.SetContent(1,1,1.0);
        
        
        // Matrizen der MPO erstllen fuellen mit Objekten der Matrix Klasse
        this.H = new MatrixMatrix(5,5);      
        int k = 5;     
        for (int row = 0; row < k; row++)
         {
            for(int col = 0; col < k; col++)
               {
                   // Every cell gets its own fresh Matrix(2,2), so cells not set below, such as
                   // (1,1) or (4,0), hold an empty matrix instead of null.
                   this.H.SetContent(row, col, new Matrix(2,2));          
               }
         }
        
        // H-Matrix , Reihenfolge: I, s+, s-, sz, h
                
        // I-Matrix erste Zeile, erste Spalte
        this.H.SetContent(0, 0, this.I );
        
        // s+/s--Matrizen 1. Zeile, 2. und 3. Spalte
        this.H.SetContent(0, 1, this.s_plus);
        this.H.SetContent(0, 2, this.s_minus);
        
        // sz-Matrix 1. Zeile, 4. Spalte, i
        this.H.SetContent(0, 3, this.s_z);
        
        // h-Matrix 1. Zeile 5. Spalte, i
        this.H.SetContent(0, 4, this.s_x.mult(this.hx).add(this.s_z.mult(this.hz)));
             
        // +s, -s, sz, Matrix Zeile 2, 3, 4 bis zur 5. Spalte
        this.H.SetContent(1, 4, this.s_minus.mult(this.J));
        // s+ in row 0 is paired with J times s- in column 4, and s- with J times s+, where J = 0.5
        // by default; row 3 pairs s_z with D times s_z. The field cell above uses hx and hz, both
        // 0.0 by default, so both of its operators are scaled by zero.
        this.H.SetContent(2, 4, this.s_plus.mult(this.J));   
        this.H.SetContent(3, 4, this.s_z.mult(this.D));
        
        // Letzte Zeile mit I-Matrix in letzter Spalte
        this.H.SetContent(4, 4 ,this.I);
               
        // The Dmrg built from it is replaced by resetDMRG at the end of init.
        Mpo mpo = new Mpo(this.H,this.Site,DW,d);
        Mps mps = new Mps(this.Site, d, this.d_max, DW, mpo);
        this.DmrgRef = new Dmrg(mps,mpo);
              
        // Each set* method stores a value only while its field is null, so every chart and trace
        // is fixed after this first call.
        setEnergyChart(new Chart2D());
        
        getEnergyChart().setPaintLabels(false);
        getEnergyChart().getAxisX().setPaintGrid(true);
        getEnergyChart().getAxisY().setPaintGrid(true);
        
        // Fixed x view from 0 to Site-1 with one major and one minor tick per site, which gives
        // 0..4 for 5 sites.
        getEnergyChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0,this.Site-1)));
        getEnergyChart().getAxisX().setStartMajorTick(false);
        getEnergyChart().getAxisX().setMajorTickSpacing(1.0);
        getEnergyChart().getAxisX().setMinorTickSpacing(1.0);
        
        getEnergyChart().getAxisX().getAxisTitle().setTitle("Site");
        getEnergyChart().getAxisY().getAxisTitle().setTitle("Energy");        
        getEnergyChart().setPaintLabels(false);
        
        getEnergyChart().setGridColor(Color.LIGHT_GRAY);
        // Tooltips snap to the nearest trace point and show its value.
        getEnergyChart().setToolTipType(Chart2D.ToolTipType.VALUE_SNAP_TO_TRACEPOINTS);
        
        setEnergyTrace(new Trace2DSimple());       
        
        getEnergyTrace().setTracePainter(new TracePainterDisc());
        getEnergyTrace().setName("");
        getEnergyTrace().setColor(Color.RED);
        
        getEnergyChart().addTrace(getEnergyTrace());

        
        setDmChart(new Chart2D());        
        
        getDmChart().getAxisX().setPaintGrid(true);
        getDmChart().getAxisY().setPaintGrid(true);
        
        getDmChart().getAxisY().setRangePolicy(new RangePolicyFixedViewport(new Range(0.0, 1.0)));
        // Fixed 0..1 y range and 0..d_max-1 x range; with d_max = 8 the x axis runs from 0 to 7,
        // one bar slot per tick.
        getDmChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0.0, d_max-1)));
        getDmChart().getAxisX().setMajorTickSpacing(1.0);
        
        getDmChart().getAxisX().getAxisTitle().setTitle("Priority");
        getDmChart().getAxisY().getAxisTitle().setTitle("s^2");

        getDmChart().setGridColor(Color.LIGHT_GRAY);
        
        setDmTrace(new Trace2DSimple());
              
        // Vertical bars of width 12, drawn relative to the density-matrix chart.
        getDmTrace().setTracePainter(new TracePainterVerticalBar(12,getDmChart()));
        getDmTrace().setName("");
        getDmTrace().setColor(Color.RED);
        
        getDmChart().addTrace(getDmTrace());
        
                        
        setErwChart(new Chart2D());
        
        getErwChart().getAxisX().setPaintGrid(true);
        getErwChart().getAxisY().setPaintGrid(true);
        
        // Same site axis as the energy chart: 0 to Site-1.
        getErwChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0.0, this.Site-1)));
        getErwChart().getAxisX().setMajorTickSpacing(1.0);
        
        getErwChart().getAxisX().getAxisTitle().setTitle("Site");
        getErwChart().getAxisY().getAxisTitle().setTitle("Expection-value");

        getErwChart().setGridColor(Color.LIGHT_GRAY);
        getErwChart().setToolTipType(Chart2D.ToolTipType.VALUE_SNAP_TO_TRACEPOINTS);
        
        setErwSxTrace(new Trace2DSimple());
        
        getErwSxTrace().setTracePainter(new TracePainterDisc());
        getErwSxTrace().setName("");
        getErwSxTrace().setColor(Color.RED);
        
        getErwChart().addTrace(getErwSxTrace());

        setErwSzTrace(new Trace2DSimple());
        
        getErwSzTrace().setTracePainter(new TracePainterDisc());
        getErwSzTrace().setName("");
        getErwSzTrace().setColor(Color.BLUE);
       
        getErwChart().addTrace(getErwSzTrace());        

        
        setEeChart(new Chart2D());
        
        getEeChart().getAxisX().setPaintGrid(true);
        getEeChart().getAxisY().setPaintGrid(true);
        
        // Positions lie between neighbouring sites, from 0.5 to Site-1.5, so 5 sites give 0.5..3.5
        // and cover the 4 gaps between them.
        getEeChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0.5, this.Site-1.5)));
        getEeChart().getAxisX().setMajorTickSpacing(1.0);
        
        getEeChart().getAxisX().getAxisTitle().setTitle("Site-change");
        getEeChart().getAxisY().getAxisTitle().setTitle("Entropy");

        getEeChart().setGridColor(Color.LIGHT_GRAY);
        getEeChart().setToolTipType(Chart2D.ToolTipType.VALUE_SNAP_TO_TRACEPOINTS);

        setEeTrace(new Trace2DSimple());
        
        // Both painters are added to this trace, so the entropy curve is drawn with a line and
        // discs.
        getEeChart().addTrace(getEeTrace());
        
        getEeTrace().addTracePainter(new TracePainterLine());
        getEeTrace().addTracePainter(new TracePainterDisc());
        getEeTrace().setName("");
        getEeTrace().setColor(Color.RED);
             

       // The content pane is a horizontal BoxLayout with two children: mainPanel, with the charts
       // above the text row, on the left, and the ControlPanel on the right.
       Container contentPane = getContentPane();
       
       //BoxLayout Horizontal
       contentPane.setLayout(new BoxLayout(contentPane,BoxLayout.X_AXIS));


       JComponent mainPanel = new JPanel();
       mainPanel.setBackground(Color.WHITE);
       mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
       
       // chartsPanel holds two columns. panel1 has energy above expectation values, and panel2 has
       // density matrix above entropy. Panels 3 to 6 each pair a 24-point title with one
       // ChartPanel.
       JComponent chartsPanel = new JPanel();
       
       JComponent panel1 = new JPanel();
       JComponent panel2 = new JPanel();
       
       JPanel panel3 = new JPanel();
       JPanel panel4 = new JPanel();
       JPanel panel5 = new JPanel();
       JPanel panel6 = new JPanel();
       
       chartsPanel.setBackground(Color.WHITE);
       chartsPanel.setLayout(new BoxLayout(chartsPanel,BoxLayout.X_AXIS));
       
       panel1.setBackground(Color.WHITE);
       panel1.setLayout(new BoxLayout(panel1,BoxLayout.Y_AXIS));
       
       panel2.setBackground(Color.WHITE);
       panel2.setLayout(new BoxLayout(panel2,BoxLayout.Y_AXIS));
       
       panel3.setBackground(Color.WHITE);
       panel3.setLayout(new BoxLayout(panel3,BoxLayout.Y_AXIS));

       panel4.setBackground(Color.WHITE);
       panel4.setLayout(new BoxLayout(panel4,BoxLayout.Y_AXIS));
       
       panel5.setBackground(Color.WHITE);
       panel5.setLayout(new BoxLayout(panel5,BoxLayout.Y_AXIS));

       panel6.setBackground(Color.WHITE);
       panel6.setLayout(new BoxLayout(panel6,BoxLayout.Y_AXIS));

       energychartpanel = new ChartPanel(getEnergyChart());
          
       JLabel energyLabel = new JLabel("Energy Chart");
       energyLabel.setFont(new Font(null,Font.PLAIN,24));
       
       panel3.add(energyLabel);
       panel3.add(Box.createHorizontalGlue());
       panel3.add(energychartpanel);
       
       panel1.add(panel3);
       
       // ChartPanel is a PropertyChangeListener; registering it on the column panel forwards that
       // panel's property changes to it.
       panel1.addPropertyChangeListener(energychartpanel);
       
       erwchartpanel = new ChartPanel(getErwChart());
       
       JLabel erwLabel = new JLabel("Expection-value Chart");
       erwLabel.setFont(new Font(null,Font.PLAIN,24));
       
       panel4.add(erwLabel);
       panel4.add(Box.createHorizontalGlue());
       panel4.add(erwchartpanel);
       
       panel1.add(panel4);
       
       panel1.addPropertyChangeListener(erwchartpanel);
       
       dmchartpanel = new ChartPanel(getDmChart());
       
       JLabel dmLabel = new JLabel("Density-Matrix Chart");
       dmLabel.setFont(new Font(null,Font.PLAIN,24));
      
       panel5.add(dmLabel);
       panel5.add(Box.createHorizontalGlue());
       panel5.add(dmchartpanel);
       
       panel2.add(panel5);
       
       panel2.addPropertyChangeListener(dmchartpanel);

       eechartpanel = new ChartPanel(getEeChart());
       
       JLabel eeLabel = new JLabel("Entanglement Entropy Chart");
       eeLabel.setFont(new Font(null,Font.PLAIN,24));
       
       panel6.add(eeLabel);
       panel6.add(Box.createHorizontalGlue());
       panel6.add(eechartpanel);
       
       panel2.add(panel6);
       
       panel2.addPropertyChangeListener(eechartpanel);
       
       chartsPanel.add(panel1);
       chartsPanel.add(panel2);
       
       mainPanel.add(chartsPanel);
       
       // The ControlPanel receives this applet and must exist before the text areas, whose height
       // is taken from its start/stop button.
       conPan = new ControlPanel(this);

       JComponent textPanel = new JPanel();
       textPanel.setBackground(Color.WHITE);
       textPanel.setLayout(new BoxLayout(textPanel,BoxLayout.X_AXIS));
       
       textPanel.add(Box.createVerticalGlue());
       
       // The text areas hang on the current Dmrg; resetDMRG moves them to each new instance and
       // resets their text.
       this.DmrgRef.EnergyText = new JTextArea("Minimal energy: infinit");
       // Width is capped at 4000 and height at the button's maximum height, so the BoxLayout keeps
       // the text row one button tall.
       this.DmrgRef.EnergyText.setMaximumSize(new Dimension(4000,this.conPan.m_startStop.getMaximumSize().height));
       this.DmrgRef.EnergyText.setEditable(false);
       this.DmrgRef.EnergyText.setBackground(Color.WHITE);
       this.DmrgRef.EnergyText.setBorder(BorderFactory.createEtchedBorder());
       
       textPanel.add(this.DmrgRef.EnergyText);

       this.DmrgRef.SweepText = new JTextArea("Current sweep: 0");
       this.DmrgRef.SweepText.setMaximumSize(new Dimension(4000,this.conPan.m_startStop.getMaximumSize().height));
       this.DmrgRef.SweepText.setEditable(false);
       this.DmrgRef.SweepText.setBackground(Color.WHITE);
       this.DmrgRef.SweepText.setBorder(BorderFactory.createEtchedBorder());
                 
       textPanel.add(this.DmrgRef.SweepText);
       
       textPanel.add(Box.createVerticalGlue());       
       
       this.DmrgRef.SiteText = new JTextArea("Current site: 0");
       this.DmrgRef.SiteText.setMaximumSize(new Dimension(4000,this.conPan.m_startStop.getMaximumSize().height));
       this.DmrgRef.SiteText.setEditable(false);
       this.DmrgRef.SiteText.setBackground(Color.WHITE);
       this.DmrgRef.SiteText.setBorder(BorderFactory.createEtchedBorder());
       
       textPanel.add(this.DmrgRef.SiteText);
       
       mainPanel.add(textPanel);

       contentPane.add(mainPanel);
       contentPane.add(conPan);
       
       // The collector is given all five traces and Sweeps; it must be set before stopData and
       // resetDMRG below, since both call getEnergyCollector.
       setEnergyCollector(new DmrgCollector(getEnergyTrace(),getDmTrace(), getErwSxTrace(), getErwSzTrace(), getEeTrace(), this.Sweeps, 1L));
       ((DmrgCollector)getEnergyCollector()).SetDmrg(this.DmrgRef);
       ((DmrgCollector)getEnergyCollector()).SetVisu(this);

       // stopData does nothing unless the collector is running. resetDMRG then replaces the Dmrg
       // built above and hands the new one to the collector, and clearTrace empties the charts.
       stopData();
       this.resetDMRG(); 
       clearTrace();  
    }

    
    /**
     * Rewrites the coupling cells of H from selection, J, D, hx and hz, then builds a new Mpo, Mps
     * and Dmrg for the current Site and d_max. It moves the text areas across and resets the axes.
     * The old Dmrg is read only for its text areas, and the method needs init to have run, since
     * it uses the collector and charts.
     */
    public void resetDMRG()
    {
        int d = 2;
        int DW = 2;
        
        // H-Matrix, Reihenfolge I, s+, s-, sz, h
        
        // I-Matrix erste Zeile, erste Spalte
        this.H.SetContent(0, 0, this.I );
               
        // selection 0 pairs s+ with J times s-; any other value pairs s_x with J times s_x and s_y
        // with -J times s_y.
        if (this.selection == 0)
        {
            // s+/s--Kopplung
            this.H.SetContent(0, 1, this.s_plus);
            this.H.SetContent(0, 2, this.s_minus);
            
            this.H.SetContent(1, 4, this.s_minus.mult(this.J));
            this.H.SetContent(2, 4, this.s_plus.mult(this.J));
        }
        else
        {
            // sx/sy-Kopplung
            this.H.SetContent(0, 1, this.s_x);
            this.H.SetContent(0, 2, this.s_y);
            
            this.H.SetContent(1, 4, this.s_x.mult(this.J));
            // s_y stores a real matrix equal to plus or minus i times s^y, so a product of two
            // copies is -1 times s^y s^y; scaling the partner by -J restores the sign. For
            // example, J = 0.5 puts -0.5 times s_y in cell (2,4).
            this.H.SetContent(2, 4, this.s_y.mult(this.J*-1.0));
        }
                
        // sz-Matrix 1. Zeile, 4. Spalte, i
        this.H.SetContent(0, 3, this.s_z);
        
        
        // The field cell and the D cell are rebuilt from the current hx, hz and D, so values
        // changed since init take effect.
        this.H.SetContent(0, 4, this.s_x.mult(this.hx).add(this.s_z.mult(this.hz)));
        
        this.H.SetContent(3, 4, this.s_z.mult(this.D));
        
        
        // Letzte Zeile mit I-Matrix in letzter Spalte
        this.H.SetContent(4, 4 ,this.I);
        
               
        Mpo mpo = new Mpo(this.H,this.Site,DW,d);
        Mps mps = new Mps(this.Site, d, this.d_max, DW, mpo);
        // The old instance is kept only to copy its three text areas onto the new one.
        Dmrg dmrg = this.DmrgRef;
        
        this.DmrgRef = new Dmrg(mps,mpo);

        this.DmrgRef.EnergyText = dmrg.EnergyText;
        this.DmrgRef.EnergyText.setText("Minimal energy: infinit");
        this.DmrgRef.SweepText = dmrg.SweepText;
        this.DmrgRef.SweepText.setText("Current sweep: 0");
        this.DmrgRef.SiteText = dmrg.SiteText;
        this.DmrgRef.SiteText.setText("Current site: 0");

        ((DmrgCollector)getEnergyCollector()).SetDmrg(this.DmrgRef);
        
        // Axes follow the current Site and d_max; for example, Site = 10 gives 0..9 for the energy
        // and expectation charts and 0.5..8.5 for entropy.
        getEnergyChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0,this.Site-1)));
        getErwChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0.0, this.Site-1)));
        getDmChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0.0, d_max-1)));
        getEeChart().getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(0.5, this.Site-1.5)));        
    }
  
    /**
     * Empties all five traces; it is synchronized on the applet like startData and stopData, so
     * these calls don't interleave.
     */
    public synchronized void clearTrace() {

        getEnergyTrace().removeAllPoints();
        getDmTrace().removeAllPoints();
        getErwSxTrace().removeAllPoints();
        getErwSzTrace().removeAllPoints();
        getEeTrace().removeAllPoints();
    }    
    
    /**
     * Acts only if the collector is not running: it starts it, labels the button "stop" and
     * disables the step button while it runs.
     */
    public synchronized void startData() {

       if (!getEnergyCollector().isRunning()) {
            
            getEnergyCollector().start();

            conPan.m_startStop.setText("stop");

            conPan.m_step.setEnabled(false);
        }
    }    

    /**
     * Mirror of startData: it stops a running collector, relabels the button "start" and
     * re-enables step, and does nothing otherwise.
     */
    public synchronized void stopData() {

        if (getEnergyCollector().isRunning()) {
            getEnergyCollector().stop();

            conPan.m_startStop.setText("start");

            conPan.m_step.setEnabled(true);

        }

    }    
    
    /**
     * Stores the chart only when none is set yet; later calls are ignored, and the other chart
     * setters follow the same rule.
     */
    public void setEnergyChart(Chart2D energy_chart) {
        
        if (this.m_energy_chart==null){
            this.m_energy_chart = energy_chart;
        }
    }
    
    public void setDmChart(Chart2D dm_chart) {
        
        if (this.m_dm_chart==null){
            this.m_dm_chart = dm_chart;
        }
    }

    public void setErwChart(Chart2D erw_chart) {
        
        if (this.m_erw_chart==null){
            this.m_erw_chart = erw_chart;
        }
    }

    public void setEeChart(Chart2D ee_chart) {
        
        if (this.m_ee_chart==null){
            this.m_ee_chart = ee_chart;
        }
    }    
    
    public Chart2D getEnergyChart() {
        
        return m_energy_chart;
    }
    
    public Chart2D getDmChart() {
        
        return m_dm_chart;
    }

    public Chart2D getErwChart() {
        
        return m_erw_chart;
    }
    
    public Chart2D getEeChart() {
        
        return m_ee_chart;
    }    
    
    /**
     * Private, so only init sets it; it takes a DmrgCollector, which the casts in init and
     * resetDMRG rely on.
     */
    private void setEnergyCollector(DmrgCollector energy_collector){
        
        m_energy_collector = energy_collector;
    }
    
    /**
     * Typed as ADataCollector; init and resetDMRG cast it back to DmrgCollector.
     */
    public ADataCollector getEnergyCollector() {
        
        return m_energy_collector;
    }
    
    /**
     * Like the chart setters, each trace setter stores its trace only once.
     */
    public void setEnergyTrace(Trace2DSimple energy_trace) {
        
        if (this.m_energy_trace == null){
            this.m_energy_trace = energy_trace;
        }
    }
    
    public void setDmTrace(Trace2DSimple dm_trace)  {
        
        if (this.m_dm_trace == null){
            this.m_dm_trace = dm_trace;
        }
    }

    public void setErwSxTrace(Trace2DSimple erw_sx_trace) {
        
        if (this.m_erw_sx_trace == null){
            this.m_erw_sx_trace = erw_sx_trace;
        }
    }
    
    public void setErwSzTrace(Trace2DSimple erw_sz_trace) {
        
        if (this.m_erw_sz_trace == null){
            this.m_erw_sz_trace = erw_sz_trace;
        }
    }     
    
    public void setEeTrace(Trace2DSimple ee_trace)  {
        
        if (this.m_ee_trace == null){
            this.m_ee_trace = ee_trace;
        }
    }
    
    public Trace2DSimple getEnergyTrace() {
        
        return m_energy_trace;
    }
    
    public Trace2DSimple getDmTrace() {
        
        return m_dm_trace;
    }
    
    public Trace2DSimple getErwSxTrace() {
        
        return m_erw_sx_trace;
    }
    
    public Trace2DSimple getErwSzTrace() {
        
        return m_erw_sz_trace;
    }
    
    public Trace2DSimple getEeTrace() {
        
        return m_ee_trace;
    }    

}
