/*
 * Lists the available font families in a scrollable column and shows a magnified sample of one
 * character or font name in a chosen style and size. init builds a two-column layout. On the left,
 * paint draws the whole list into an offscreen image in reverse name order and sets it as the icon
 * of a label; clicking that label picks a font and a sample. On the right, the panel pR1 draws the
 * picked sample through paintP2. The click, wheel and style handlers share font, fontN, fontStyle,
 * fontSize and mojic, and each rebuilds font before repainting; a thread started at the end of
 * init copies the text field into moji[4], and main uses the String constructor, which calls init
 * itself.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/*  ■■■ JPanelの上で各種フォント(Font)による文字列を表示 ■■■
    マウスクリックで選択、マウスホイールで拡大・縮小						*/

public class FontDemo extends JApplet implements Runnable {
  static String version="[Ver 1.0]";
  static int appletMode=1;  // appletMode = 1 : Applet , 0 : Application
  FontDemo pf =this;
  Thread th;
  int xc,yc,w,h,w1,h1,w2,h2; // w,h=全域,2=P2
  Image img1=null;   // フォント一覧を示すImage
  ImageIcon icon =null; // ImageIcon
  int img1h=20;      // img1の行高
  /**
   * iy indexes itemFn, not the screen row; the two are mirrored because the list is drawn in
   * reverse.
   */
  int ix, iy=-1;     // クリック位置の列・行(未選択時 iy=-1)
  String [] itemFn;  // フォント名(ファミリ名)
  Font font=null;    // 拡大表示のフォント
  String fontN="Dialog"; // 拡大表示のフォント名
  int fontStyle=Font.PLAIN; // 拡大表示のFontスタイル
  /**
   * Percent of the pR1 height used as the point size, kept within 5..100 by the wheel handler.
   */
  int fontSize=50;   // 拡大表示のフォントサイズ比率
  String mojic="";   // 拡大表示に用いる文字列(クリックで選択可)
  /**
   * moji[4] is overwritten by the polling thread with the text field contents; only the first four
   * get fixed header labels.
   */
  String [] moji={"A","5","あ","広","" }; // 表示文字列
  Color colC=new Color(0xCC0000); // 文字色の赤色(字形確認用)
  Color colL=new Color(0xEEEEEE); // グリッド線用の色
  // GUI設定(オブジェクト)
  JPanel pL=new JPanel(); // 左側
    JPanel pL0=new JPanel();  // 左側上部の文字ラベル
    JLabel labF1=new JLabel("Font",JLabel.LEFT);
    JLabel labF2=new JLabel("名",JLabel.LEFT);
    JLabel [] labM=new JLabel[4];     // 代表文字の表示ラベル(固定)
    JTextField tfM=new JTextField("");// 自由入力文字の入力欄
    JLabel labL1=new JLabel(icon);    // フォント名と文字例	
  JPanel pR=new JPanel();  //右側
    JLabel labR0=new JLabel("拡大表示",JLabel.CENTER);
    JPanel pR1=new JPanel(); // 右側上部(拡大表示領域)
    JPanel pR2=new JPanel(); // 右側下部(ラジオ・ボタン)
    int [] itemFsi ={ Font.PLAIN, Font.ITALIC, Font.BOLD, Font.BOLD|Font.ITALIC};
    String [] itemFs={"Plain",    "Italic",    "Bold",    "Italic/Bold"          };
    JRadioButton [] rbS=new JRadioButton[4]; 
  DecimalFormat df3=new DecimalFormat("0.000");    // 数値表記形式(3桁)
  Border border1=BorderFactory.createLineBorder(Color.GREEN,1);	
	Border border2=BorderFactory.createLineBorder(Color.ORANGE,1);

//  以下、アプリケーション用
/*..........................................................................*/
  public static void main(String[] args) {
    appletMode=0;
    JFrame frm=new JFrame("各種Fontによる文字表示　"+version);
    frm.getContentPane().add( new FontDemo("Win") );
    frm.setSize(600,400);
    frm.setVisible(true);
    frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  } // end of __main__(String[]) メソッド
/*..........................................................................*/
public FontDemo() {      // Web用(init()はアプレット実行環境から呼ばれる)
}

/*..........................................................................*/
public FontDemo(String x) {   // アプリケーション用
  init();
}
/*..........................................................................*/
  @Override
  public void init()
  {
  itemFn=GraphicsEnvironment.getLocalGraphicsEnvironment(). // 使用可能Font名一覧
                      getAvailableFontFamilyNames();
  System.out.println("font: "+itemFn.length);
    Container cpane=getContentPane();
        cpane.setLayout( new GridLayout(1,2) );
    pL.setLayout(new BorderLayout());
    // Ten cells (four labels, the text field, the title labels and blanks) line up with the ten
    // columns that the click handler maps the x position onto.
    pL0.setLayout( new GridLayout(1,10) );
      for(int i=0; i<labM.length; i++) {
        labM[i]=new JLabel(moji[i],JLabel.CENTER);
        pL0.add(labM[i]);  setBF2(labM[i]);
        }
      pL0.add(tfM); tfM.setToolTipText("自由に文字を入力");
      pL0.add(new JLabel() );
      pL0.add(labF1);
      pL0.add(labF2);
      for(int i=0; i<2; i++) pL0.add(new JLabel() );
    pL.add(pL0,"North");  
  labL1.addMouseListener(new MouseAdapter() { //  labL1へのリスナ追加
    @Override public void mouseClicked(MouseEvent e) {
      // Maps the click to a tenth of the list width and flips the row back to an itemFn index;
      // e.g. with 300 fonts and img1h 20, y=45 gives row 2 and iy=297, the name paint drew in that
      // row.
      xc=e.getX(); yc=e.getY(); ix=xc*10/w1; 
      iy=itemFn.length-1-yc/img1h;
      // The point size is fontSize percent of the pR1 height, e.g. 50% of 200 pixels gives 100; h2
      // is 0 until pR1 has painted once.
      font= new Font(itemFn[iy],fontStyle,h2*fontSize/100);
      fontN=itemFn[iy];
      // Columns 0 to 4 are the moji samples drawn at w1*m/10; a click further right magnifies the
      // font name itself.
      if(ix<moji.length) 
          mojic=moji[ix]; else mojic=itemFn[iy];
      repaint();
      }
    } );
    labL1.setVerticalAlignment(JLabel.TOP); // 一覧を上端に置く(行の位置をクリック位置と一致させる)
    JScrollPane scro = new JScrollPane(labL1); // labL1をScrollableなパネルに
    pL.add(scro);
    cpane.add(pL); // end of Left ---------------------
  pR.setLayout(new BorderLayout() );
    pR.add(labR0, "North");
    setBF1(labR0);
    pR1=new JPanel() {
      @Override public void paint(Graphics g) {
        super.paint(g); w2=getWidth(); h2=getHeight();
        paintP2(g); //  ◁JPanel pR1 にフォント描画
        }
      };  // end of pR1 (JPanel)
      pR1.addMouseWheelListener( new MouseWheelListener() {
      @Override public void mouseWheelMoved(MouseWheelEvent e) {
        // Each wheel notch changes the percentage by 5, then the value is clamped to 5..100.
        fontSize+=e.getWheelRotation()*5;
        if(fontSize< 5)   fontSize=  5;
        if(fontSize>100)  fontSize=100;
        font= new Font(fontN,fontStyle,h2*fontSize/100);
        repaint();
        }
      }  );
      pR1.setBackground(Color.WHITE);
      pR1.setToolTipText("マウスホイールで拡大・縮小");
    pR.add(pR1);
    pR2.setLayout(new GridLayout(1,4));
    ActionListener rbSClick=new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        Object obj=e.getSource();
        // itemFsi and itemFs are parallel arrays, so the index of the clicked button selects the
        // matching style constant.
        for(int j=0; j<rbS.length; j++) 
          if(obj==rbS[j])  fontStyle=itemFsi[j];
        font= new Font(fontN,fontStyle,h2*fontSize/100);
        repaint();
      }  };
    ButtonGroup bg=new ButtonGroup();
      for(int i=0; i< itemFs.length;i++) {
        rbS[i]=new JRadioButton(itemFs[i]);
        bg.add(rbS[i]); pR2.add(rbS[i]);
        rbS[i].addActionListener(rbSClick);
      }
    rbS[0].setSelected(true);
    pR.add(pR2,  "South");  
   cpane.add(pR);  // end of right ---------------
   th = new Thread(pf);
   th.start();
   repaint();
  } // end of init()  (public)
/*..........................................................................*/
  @Override
  public void paint(Graphics g) { 
    super.paint(g); w=getWidth(); h=getHeight();
//  - - - - - - - - フォント一覧の作成  - - - - - - - - - - -  
    w1=w/2;
    // Rebuilt on every paint at the current half width, with one img1h-high row per font, so the
    // label and its scroll range follow window resizing.
    img1=createImage(w1,img1h*itemFn.length);
    Graphics2D g2=(Graphics2D)(img1.getGraphics() );
      Font f=g2.getFont();
      if(iy>=0) {  // クリック位置の強調表示 (行の背景を塗りつぶし)
        // The highlight is filled before the rows are drawn so text and grid lines stay on top;
        // its row uses the same mirrored formula as the click handler.
        g2.setPaint(new Color(0xAAFFAA)); 
        g2.fillRect(0,img1h*(itemFn.length-1-iy) ,w1,img1h);
        }
      for(int i=0; i<itemFn.length; i++) { 
        String fontN=itemFn[itemFn.length-1-i]; // フォント名一覧の逆順
        g2.setFont(new Font(fontN, Font.PLAIN,15 ) );  
        int y=img1h*(i+1);	// 行の最下点のy座標
        g2.setPaint(colC);
	    for(int m=0; m<moji.length; m++) 
	      g2.drawString(moji[m], 5+w1*m/10, y-2);  	  
        g2.setFont(f);// 元のフォントに戻す
        g2.setPaint(Color.BLUE);
        g2.drawString(fontN, w1/2+5, y-2);  
	    g2.setPaint(colL); // グリッド線
        g2.drawLine(0,y, w1,y);	  
        }
//  - - - - - - - - - - - - - - - - - - - - - - - - - - 
    icon=new ImageIcon(img1);
    labL1.setIcon(icon);
    tfM.requestFocus();
	} // end of フォント一覧の作成  -------------------------------------------------

public void paintP2(Graphics g) {
  if(font==null) return;
  labR0.setText("拡大表示：　"+fontN); // フォント名
  FontMetrics fm=getFontMetrics(font); // フォントサイズから文字全体の高さ、幅を取得
  // Ascent plus descent gives the full glyph box height used for centering.
  int h=fm.getAscent()+fm.getDescent();
  int w=fm.stringWidth(mojic);
  // The baseline is half that box below the center, minus the descent, so the box midpoint lands
  // at the panel center; e.g. ascent 80, descent 20 and h2 200 give y 130 and a box from 50 to
  // 150.
  int x=w2/2-w/2; int y=h2/2+h/2-fm.getDescent(); // 指定座標に文字を中央に描画(文字全体の高さから座標調整)
    Font f=g.getFont();
    g.setFont(font);
    g.setColor(colC);
    g.drawString(mojic, x ,y);
    g.setFont(f);
    g.setColor(Color.GRAY);
    g.drawString(" fontSize(%) = "+fontSize, 5,15);
  }

/*..........................................................................*/
  @Override
  public void run() {
  // The loop ends when destroy interrupts the thread.
  for(;;) { try{Thread.sleep(100L);}catch(InterruptedException e) {return;} // 省電力化(100ms処理休止)
    // Polls the field every 100 ms and repaints only when the text differs, which redraws the list
    // with the new fifth sample.
    String s=tfM.getText(); //テキスト入力項目moji[4](自由文字の表示と入力)
    if(!s.equals(moji[4])) {
      moji[4]=s; repaint();
      }
    }
  }
  @Override
  public void destroy() { th.interrupt(); } // アプレット終了時にポーリングを止める
/*..........................................................................*/
public void setBF1(JLabel lab) { 
  lab.setBorder(BorderFactory.createLineBorder(Color.GREEN,1)); 
  lab.setForeground(Color.BLUE);
  }	
/**
 * Applied to each fixed sample label in the header.
 */
public void setBF2(JLabel lab) { 
  lab.setBorder(BorderFactory.createLineBorder(Color.GREEN,1));
  }	

}  // ========== End of Class ============
