/*
 * Declares the limits and text state that ValidatingDocument reads from its owning field when
 * filtering each insertion.
 */
package unnamed;

public interface InputConstraints
{
  public int getMaxLength();
  public int getInputType();
  public int getCaseMode();
  public int getDecimalPlaces();
  public int getRangeMode();
  public double getMinValue();
  public double getMaxValue();

  public String getText();
  public String getSelectedText();
  public int getCaretPosition();
}
