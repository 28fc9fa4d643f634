/*
 * Asks whether to generate DDS and returns when confirm gives 1; any other result opens a DDS
 * source frame for the owner's main, system and file reference.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorFrame;

class GenerateDdsPrompt
implements Runnable {
    final MessageLogPanel owner;

    GenerateDdsPrompt(MessageLogPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int option = MessageDialogs.confirm(this.owner, "Confirm", "Can't find DDS. Should Surveyor/400 generate DDS?");
        if (option == 1) {
            return;
        }
        new SurveyorFrame(new DdsSourcePanel(this.owner.main, this.owner.system, this.owner.objectRef.getFileObjectReference()), this.owner.main, this.owner);
    }
}
