/*
 * Adapts a SynthFile to a Swing table that shows one view at a time, chosen by tableType: the
 * file's top-level children, the list of patch or multi banks, or the contents of one patch or
 * multi bank. Every query (columns, rows, cell values, editability, the device under a row)
 * switches on that current type and walks from synthFile to the matching bank. The jagged
 * tableTypes array lists the views that can be chosen, grouped as all-data, patch and multi. It is
 * rebuilt on every row or structure notification so it follows which banks the file holds.
 */
package melneNor.ui;

import common.RowAllocator;
import common.synth.Device;
import common.synth.DeviceTableModel;
import common.synth.SynthTableType;

import java.util.Vector;

import javax.swing.undo.UndoableEditSupport;

import multi.MultiPatch;
import patch.BankSlot;
import patch.SinglePatch;
import patch.VoiceCategory;
import melneNor.SynthFile;

public final class SummitTableModel extends DeviceTableModel {

    /**
     * The view now shown; every switch below takes columns, rows and values from it.
     */
    private SynthTableType tableType;

    private SynthFile synthFile;

    /**
     * Header arrays per view; each array's length is the column count getColumnCount reports for
     * that view.
     */
    private final String[] dataColumns = { "Data" };

    private final String[] patchAllBanksColumns = { "Patch Bank" };

    private final String[] multiAllBanksColumns = { "Multi Bank" };

    private final String[] patchBankColumns = { "Number", "Category", "Name" };

    private final String[] multiBankColumns = { "Number", "Name", "Mode", "Split Point" };

    /**
     * Jagged array of selectable views. Row 0 holds only ALL_DATA_TABLE, and each following row
     * starts with an all-banks entry followed by one entry per bank slot, in slot order.
     */
    private SynthTableType[][] tableTypes;
    
    public SummitTableModel(SynthFile synthData, 
                            UndoableEditSupport undoManager) {
        
        super(synthData, undoManager);
        synthFile = synthData;
        // The model is handed to the file before the groups are built.
        synthFile.setTableModel(this);
        rebuildTableTypes();
        // Group 0 always holds ALL_DATA_TABLE alone, so that is the starting view.
        tableType = tableTypes[0][0];
    }

    /**
     * This override and the two after it pass the event on first, then rebuild tableTypes so the
     * bank views match the banks the file holds now.
     */
    @Override
    public final void fireTableRowsInserted(int firstRow, int lastRow) {
        super.fireTableRowsInserted(firstRow, lastRow);
        rebuildTableTypes();
    }

    @Override
    public final void fireTableRowsDeleted(int firstRow, int lastRow) {
        super.fireTableRowsDeleted(firstRow, lastRow);
        rebuildTableTypes();
    }

    @Override
    public final void fireTableStructureChanged() {
        super.fireTableStructureChanged();
        rebuildTableTypes();
    }

    private void rebuildTableTypes() {

        Vector patchSlots;
        Vector multiSlots;

        int row = 0;

        // Outer length is countBanks()+1; rows are filled in order: all-data, then patch banks if
        // present, then multi banks if present.
        tableTypes = new SynthTableType[synthFile.countBanks()+1][];

        tableTypes[0] = new SynthTableType[1];
        tableTypes[0][0] = SynthTableType.ALL_DATA_TABLE;

        // row now points at the next free group, so the multi group lands in group 1 when there
        // are no patch banks and in group 2 otherwise.
        row++;
        
        if (synthFile.hasPatchBanks()) {

            patchSlots = synthFile.getPatchBanks().getBankSlots();
            // One more cell than slots for the leading all-banks entry; e.g. five slots give six
            // cells, with slot i stored at index i+1.
            tableTypes[row] = new SynthTableType[patchSlots.size()+1];

            tableTypes[row][0] = SynthTableType.PATCH_ALL_BANKS_TABLE;

            for (int slotNum = 0; slotNum < patchSlots.size(); slotNum++)
                tableTypes[row][slotNum+1] = BankSlot.toTableType(
                                                   (BankSlot)patchSlots.get(slotNum));
            row++;
        }

        if (synthFile.hasMultiBanks()) {

            multiSlots = synthFile.getMultiBanks().getBankSlots();
            tableTypes[row] = new SynthTableType[multiSlots.size()+1];

            tableTypes[row][0] = SynthTableType.MULTI_ALL_BANKS_TABLE;

            // Same layout as the patch group, using the multi package's BankSlot mapping.
            for (int slotNum = 0; slotNum < multiSlots.size(); slotNum++)
                tableTypes[row][slotNum+1] = multi.BankSlot.toTableType(
                                                   (multi.BankSlot)multiSlots.get(slotNum));
        }
    }

    @Override
    public final Class getColumnClass(int column) {

        // The column class is the runtime class of the value in row 0 of that column, so it
        // follows whatever getValueAt returns for the current view.
        return (getValueAt(0, column).getClass());
    }

    @Override
    public final int getColumnCount() {
        
        // The five patch bank views share the three-column layout and the five multi bank views
        // share four columns; a type no case lists gives 0 columns.
        switch (tableType) {

            case ALL_DATA_TABLE: return dataColumns.length; 

            case PATCH_ALL_BANKS_TABLE: return patchAllBanksColumns.length; 

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                return patchBankColumns.length; 

            case MULTI_ALL_BANKS_TABLE: return multiAllBanksColumns.length; 

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                return multiBankColumns.length; 
        }

        return 0;
    }
    
    @Override
    public final String getColumnName(int column) {

        // column must lie within the current view's header array; a type no case lists gets an
        // error marker instead of a header.
        switch (tableType) {

            case ALL_DATA_TABLE: return dataColumns[column]; 

            case PATCH_ALL_BANKS_TABLE: return patchAllBanksColumns[column]; 

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                return patchBankColumns[column]; 

            case MULTI_ALL_BANKS_TABLE: return multiAllBanksColumns[column]; 

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                return multiBankColumns[column]; 
        }

        return "** ERROR";
    }

    /**
     * Number of groups in tableTypes, the valid range for the group argument of getTableTypeCount.
     */
    public final int getTableGroupCount() {
        return tableTypes.length;
    }
    
    /**
     * Counts the group's leading all-banks entry too, so a group with four slots reports 5.
     */
    public final int getTableTypeCount(int group) {
        return tableTypes[group].length;
    }

    @Override
    public final int getRowCount() {

        // Patch bank views look the bank up with getBank while multi views use findBank; both use
        // the slot decoded from the current table type.
        try {

            switch (tableType) {

                case ALL_DATA_TABLE:

                    return synthFile.getChildCount(); 

                case PATCH_ALL_BANKS_TABLE:

                    return synthFile.getPatchBanks().getChildCount(); 

                case PATCH_BANK_A_TABLE:

                case PATCH_BANK_B_TABLE:

                case PATCH_BANK_C_TABLE:

                case PATCH_BANK_D_TABLE:

                case PATCH_BANK_EDIT_TABLE:

                    return synthFile.getPatchBanks()
                                    .getBank(BankSlot.fromTableType(tableType))
                                    .getChildCount(); 

                case MULTI_ALL_BANKS_TABLE:

                    return synthFile.getMultiBanks().getChildCount(); 

                case MULTI_BANK_A_TABLE:

                case MULTI_BANK_B_TABLE:

                case MULTI_BANK_C_TABLE:

                case MULTI_BANK_D_TABLE:

                case MULTI_BANK_EDIT_TABLE:

                    return synthFile.getMultiBanks()
                                    .findBank(multi.BankSlot.fromTableType(tableType))
                                    .getChildCount(); 
            }

            return 0;
        }
        catch (Exception ex) {
            
            // If counting rows for the current view throws, the model switches to the all-data
            // view, announces a structure change and reports the file's top-level child count
            // instead.
            setTableType(SynthTableType.ALL_DATA_TABLE);
            fireTableStructureChanged();
            return synthFile.getChildCount();
        }
    }

    @Override
    public final SynthTableType getTableType() {
        return tableType;
    }

    public final SynthTableType[][] getTableTypes() {

        // Rebuilds first so the caller gets groups matching the file's current banks; the array
        // returned is the model's own field.
        rebuildTableTypes();
        return tableTypes;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {

        BankSlot bankSlot;
        multi.BankSlot multiBankSlot;

        MultiPatch multiPatch;
        SinglePatch singlePatch;

        // Group views (all data, all banks) have one column and show the row object's toString();
        // bank views map the column index to a patch field.
        switch (tableType) {

            case ALL_DATA_TABLE:

                return synthFile.getChild(rowIndex).toString();

            case PATCH_ALL_BANKS_TABLE:

                return synthFile.getPatchBanks().getBankAt(rowIndex).toString();

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                bankSlot = BankSlot.fromTableType(getTableType());

                singlePatch = synthFile.getPatchBanks().getBank(bankSlot).getPatch(rowIndex);

                // Patch columns: 0 location, 1 category name, 2 name, in the order of
                // patchBankColumns.
                switch (columnIndex) {

                    case 0: return singlePatch.getLocation();

                    case 1: return singlePatch.getCategoryName();

                    case 2: return singlePatch.getName();

                    default: return "*** Invalid Column Number";
                }

            case MULTI_ALL_BANKS_TABLE:

                return synthFile.getMultiBanks().getBankAt(rowIndex).toString();

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                multiBankSlot = multi.BankSlot.fromTableType(getTableType());

                multiPatch = synthFile.getMultiBanks().findBank(multiBankSlot).getPatch(rowIndex);

                // Multi columns: 0 location, 1 name, 2 mode, 3 split description, in the order of
                // multiBankColumns.
                switch (columnIndex) {

                    case 0: return multiPatch.getLocation();

                    case 1: return multiPatch.getName();

                    case 2: return multiPatch.getModeName();

                    case 3: return multiPatch.getSplitDescription();

                    default: return "*** Invalid Column Number";
                }

        }

        // Reached only for a table type no case handles.
        return 0;
    }

    /**
     * Returns the device the whole current view stands for: the file itself for the all-data view,
     * the bank for a bank view, and null for every other view, including both all-banks lists.
     */
    public final Device getSelectedDevice() {

        switch (tableType) {

            case ALL_DATA_TABLE:

                return synthFile;

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                return synthFile.getPatchBank(BankSlot.fromTableType(tableType));

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                return synthFile.getMultiBank(multi.BankSlot.fromTableType(tableType));

            default:

                return null;
        }
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {

        switch (tableType) {

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                // In patch bank views the category (1) and name (2) columns are editable; the
                // location column is not.
                return ((columnIndex == 2) || (columnIndex == 1));

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                // Multi bank views allow editing only the name column.
                return columnIndex == 1;
        }

        return false;
    }

    /**
     * Scans the current bank from the row after fromIndex to its end and returns the first row
     * whose name RowAllocator counts as default, or -1; e.g. fromIndex -1 starts the scan at row
     * 0. Views that are not a single bank return -1 at once.
     */
    @Override
    public final int findNextDefaultName(int fromIndex) {

        BankSlot bankSlot;
        multi.BankSlot multiBankSlot;

        Device device;

        Device nextDevice;

        switch (tableType) {

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                bankSlot = BankSlot.fromTableType(tableType);
                device = synthFile.getPatchBank(bankSlot);
                break;

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                multiBankSlot = multi.BankSlot.fromTableType(tableType);
                device = synthFile.getMultiBank(multiBankSlot);
                break;

            default:

                return -1;
        }

        for (int index = fromIndex + 1; index < device.getChildCount(); ++index) {

            nextDevice = device.getChild(index);

            if (RowAllocator.isDefaultName(nextDevice.getName()))
                return index;
        }

        return -1;
    }

    /**
     * Same scan as findNextDefaultName, but it tests category indices, and only patch bank views
     * are scanned; multi bank views fall to the default and return -1.
     */
    @Override
    public final int findNextDefaultCategory(int fromIndex) {

        BankSlot bankSlot;

        Device patchBank;

        Device nextDevice;

        switch (tableType) {

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                bankSlot = BankSlot.fromTableType(tableType);
                patchBank = synthFile.getPatchBank(bankSlot);
                break;

            default:

                return -1;
        }

        for (int index = fromIndex + 1; index < patchBank.getChildCount(); ++index) {

            nextDevice = patchBank.getChild(index);

            if (RowAllocator.isDefaultCategory(nextDevice.getCategoryIndex()))
                return index;
        }

        return -1;
    }

    @Override
    public final void setTableType(SynthTableType type) {
        // Each change of view fires a structure change, which through the override above also
        // rebuilds tableTypes.
        tableType = type;
        fireTableStructureChanged();
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {

        switch (tableType) {

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                // Column 2 goes to setNameAt; column 1 turns the chosen category name into its
                // index with VoiceCategory.indexOf before setCategoryAt. Other columns and
                // non-bank views are ignored.
                if (columnIndex == 2)
                    setNameAt(rowIndex, (String)value);
                else
                    if (columnIndex == 1)
                        setCategoryAt(rowIndex, VoiceCategory.indexOf((String)value));
                break;

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                // For multi banks only column 1, the name, is written back.
                if (columnIndex == 1)
                    setNameAt(rowIndex, (String)value);
                break;
        }
    }

    /**
     * Maps a row of the current view to the device it shows: a top-level child, a bank, or a patch
     * in the selected bank; null for a type no case handles.
     */
    @Override
    public final Device getDeviceAt(int rowIndex) { 

        BankSlot bankSlot;
        multi.BankSlot multiBankSlot;

        switch (tableType) {

            case ALL_DATA_TABLE:

                return synthFile.getChild(rowIndex);

            case PATCH_ALL_BANKS_TABLE:

                return synthFile.getPatchBanks().getBankAt(rowIndex);

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE:

                bankSlot = BankSlot.fromTableType(getTableType());

                return synthFile.getPatchBank(bankSlot).getPatch(rowIndex);

            case MULTI_ALL_BANKS_TABLE:

                return synthFile.getMultiBanks().getBankAt(rowIndex);

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE:

                multiBankSlot = multi.BankSlot.fromTableType(getTableType());

                return synthFile.getMultiBank(multiBankSlot).getPatch(rowIndex);
        }

        return null;
    }
}
