/*
 * Actions call refresh before getContext so the provider can update its context first.
 */
package unnamed;

public interface ContextProvider {

	void refresh();
	ActionContext getContext();
	
}
