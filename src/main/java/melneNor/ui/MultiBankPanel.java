/*
 * Lets the user tick which of the four multi banks, A to D, to include. Each box starts from the
 * matching SynthSettings flag. The All and None buttons reach setAllBanks through their listeners.
 * The isBank…Selected methods report the current ticks, and nothing in this class writes them back
 * to SynthSettings.
 */
package melneNor.ui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import common.synth.SynthSettings;

final class MultiBankPanel
  extends JPanel
{
  /**
   * Initial ticks are read from SynthSettings when the panel is constructed, not on each display.
   */
  private JCheckBox   bankA = new JCheckBox("Multi Bank A",
                                            SynthSettings.multiBankA);
  private JCheckBox   bankB = new JCheckBox("Multi Bank B",
                                            SynthSettings.multiBankB);
  private JCheckBox   bankC = new JCheckBox("Multi Bank C",
                                             SynthSettings.multiBankC);
  private JCheckBox   bankD = new JCheckBox("Multi Bank D",
                                             SynthSettings.multiBankD);
  private JButton     allButton = new JButton("All");
  private JButton     noneButton = new JButton("None");

  /**
   * Sets all four boxes to the same state. The All button passes true and the None button passes
   * false.
   */
  public final void setAllBanks(boolean enable)
  {
    bankA.setSelected(enable);
    bankB.setSelected(enable);
    bankC.setSelected(enable);
    bankD.setSelected(enable);
  }

  MultiBankPanel()
  {
    allButton.addActionListener(new SelectAllMultiBanksListener(this));
    noneButton.addActionListener(new SelectNoMultiBanksListener(this));
    // Rows 0 means rows as needed with six columns, so the four boxes and two buttons fill a
    // single row.
    setLayout(new GridLayout(0, 6, 5, 5));
    setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(), "Multi Banks"));
    add(bankA);
    add(bankB);
    add(bankC);
    add(bankD);
    add(allButton);
    add(noneButton);
    // Transparent boxes let the panel's background show through behind them.
    bankA.setOpaque(false);
    bankB.setOpaque(false);
    bankC.setOpaque(false);
    bankD.setOpaque(false);
  }

  public final boolean isBankASelected()
  {
    return bankA.isSelected();
  }

  public final boolean isBankBSelected()
  {
    return bankB.isSelected();
  }

  public final boolean isBankCSelected()
  {
    return bankC.isSelected();
  }

  public final boolean isBankDSelected()
  {
    return bankD.isSelected();
  }
}
