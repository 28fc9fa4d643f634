package unnamed;

import java.awt.Component;

/**
 * Finds the file editor panel that encloses a component.
 */
class EditorPanelFinder {
	static FileEditorPanel find(Component source) {
		return SurveyorUtilities.findEditorPanel(source);
	}
}
