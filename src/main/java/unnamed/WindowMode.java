/*
 * Window kinds a session opens in, each with a modality setting.
 */
package unnamed;

import java.awt.Dialog;

public enum WindowMode {

    SURVEYOR_FRAME,
    WSAD_PLUGIN_SURVEYOR_FRAME,
    SURVEYOR_DIALOG;

    Dialog.ModalityType modality = Dialog.DEFAULT_MODALITY_TYPE;
}
