/*
 * The upward arrow of a NumberSpinner, fixed at 12 by 8 like the down arrow so that the pair
 * stacks compactly.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

class SpinnerUpButton extends BasicArrowButton
{
    final NumberSpinner owner;
    SpinnerUpButton(NumberSpinner owner,int orient)
    {
        super(orient);
        this.owner=owner;
    }
    public Dimension getPreferredSize()
    {
        return(new Dimension(12,8));
    }
}
