/*
 * Models one multi patch as a composite of two single-patch layers plus an array of mode bytes.
 * The first layer carries the multi's name as its second name. It also carries the mode in
 * settingA (0 layer, 1 split, 2 dual), with the split note in settingB. load and save stream the
 * data in a fixed order: first layer, mode bytes, second layer. Both methods must keep that order.
 */
package multi;

import common.NoteNames;
import common.CompositePatch;
import common.synth.Device;
import patch.SinglePatch;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class MultiPatch extends CompositePatch {

    public static final DataFlavor MULTI_FLAVOR = new DataFlavor(MultiPatch.class, "Summit Multi");
    
    public MultiPatch(Device owner, int num) {
        super(owner, num, true, 2);
        flavors[0] = MULTI_FLAVOR;
        for (int i = 0; i < 2; i++) {
            SinglePatch sp = new SinglePatch(this, i, true);
            add(sp);
        }
        reset();
        nameLength = 16;
        modified = false;
    }

    @Override
    public final void reset() {
        super.reset();
        // Both mode bytes go to 0 before updateMode recomputes mode from the first layer.
        modes[0] = 0;
        modes[1] = 0;
        updateMode();
    }

    @Override
    public Object clone() {
        MultiPatch multi = new MultiPatch(device, index);
        copyTo(multi);
        updateMode();
        return multi;
    }

    @Override
    public final String getTypeName() {
        return "Multi";
    }

    @Override
    public final boolean isTransferable() {
        return true;
    }

    @Override
    public String toString() {
        String a = getLocation() + ": " + getName();
        a += " (" + getModeName();
        // mode 1 is split
        if (getFirstLayer().getSettingA() == 1) {
            a += ", " + getSplitDescription();
        }
        a += ")";
        return a;
    }

    @Override
    public final String getLocation() {
        // Pads the index to three digits: 7 gives "007", 42 gives "042", and 120 stays "120".
        int n = getIndex();
        StringBuffer b = new StringBuffer(50);
        if (n < 10) {
            b.append("0");
        }
        if (n < 100) {
            b.append("0");
        }
        b.append(n);
        return b.toString();
    }

    @Override
    public final boolean isWritable() {
        return true;
    }

    /**
     * Returns the owning bank's value: 1 to 4 for A to D, and 0 for the edit buffer. With no owner
     * it also returns 0.
     */
    public final int getBankNumber() {
        if (device != null) {
            MultiBank mb = (MultiBank) device;
            return mb.getBank().getValue();
        } else {
            return 0;
        }
    }

    public final MultiBank getBank() {
        if (device != null) {
            return (MultiBank) device;
        } else {
            return null;
        }
    }

    public final void load(InputStream is) throws IOException {
        SinglePatch sp = getFirstLayer();
        sp.readData(is);
        // The mode bytes sit between the two layers, in the same place save writes them.
        is.read(this.modes);
        sp = getSecondLayer();
        sp.readData(is);
        this.updateMode();
    }

    public final void save(ByteArrayOutputStream os) throws IOException {
        SinglePatch sp = getFirstLayer();
        sp.writeData(os);
        os.write(modes);
        sp = getSecondLayer();
        sp.writeData(os);
    }

    public final SinglePatch getFirstLayer() {
        return (SinglePatch) get(0);
    }

    private final SinglePatch getSecondLayer() {
        return (SinglePatch) get(1);
    }

    /**
     * The name is read back from the first layer on every call and cached in name.
     */
    @Override
    public final String getName() {
        SinglePatch sp = getFirstLayer();
        name = sp.getSecondName();
        return name;
    }

    @Override
    public final void setName(String s) {
        // Trailing whitespace is stripped only from the cached name, so "Pad  " becomes "Pad". The
        // first layer receives s unchanged.
        name = Pattern.compile("\\s+$").matcher(s).replaceAll("");
        SinglePatch sp = getFirstLayer();
        sp.setSecondName(s);
    }

    public final String getModeName() {
        switch (getFirstLayer().getSettingA()) {
            case 0:
                return "Layer";
            case 1:
                return "Split";
            case 2:
                return "Dual";
            default:
                return "** UNKNOWN **";
        }
    }

    /**
     * Returns an empty string for any mode other than split.
     */
    public final String getSplitDescription() {
        if (getFirstLayer().getSettingA() == 1) {
            // split note is the settingB
            return NoteNames.noteName(getFirstLayer().getSettingB());
        } else {
            return "";
        }
    }

    @Override
    public final int updateMode() {
        SinglePatch sp = getFirstLayer();
        mode = sp.getSettingA();
        return mode;
    }


}
