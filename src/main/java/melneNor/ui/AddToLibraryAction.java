/*
 * Tree action that hands a tree item to the library of the application that owns the tree's
 * document. The constructor keeps the tree in two places: the TreeAction base and this class's own
 * field. perform reads the document and its frame through that field on each call, so it uses
 * whatever frame the document has when the action runs.
 */
package melneNor.ui;

import common.synth.SynthItem;
import common.synth.TreeAction;
import summit.factory.SummitLibrary;
import melneNor.MelneNor;

//========================================================================================
/**
* Passes the chosen item on to the application's library.
*/
//----------------------------------------------------------------------------------------

    final class AddToLibraryAction
        extends TreeAction
    {

//	========================================================================================
//	CLASS VARIABLES
//----------------------------------------------------------------------------------------

	 	private SynthTree   	owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        AddToLibraryAction(SynthTree owner)
        {

            super(owner);

            // Kept here as a SynthTree so that perform can reach the tree's document field.
            this.owner      = owner;

        }

//----------------------------------------------------------------------------------------
//	perform
//----------------------------------------------------------------------------------------

        @Override
        protected void perform(SynthItem item)
        {

            // The document's application must be a MelneNor, or this cast throws
            // ClassCastException.
            MelneNor summit    = (MelneNor) owner.document.getFrame();

            // getLibrary is called on every perform rather than once at construction, so the
            // library the application holds at that moment receives the item.
            SummitLibrary library   = summit.getLibrary();

            // The item goes to the library together with the document's frame, which is fetched
            // from the same document as the cast above.
            library.addItems(owner.document.getFrame(), item);

        }

    }

//========================================================================================
