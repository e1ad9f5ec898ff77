/*
 * Shows the store name of one SitesData object in a single TextView. A long bit mask records what
 * needs refreshing: setSitesData sets bit 0x1, invalidateAll sets bit 0x2, and each then asks for
 * a rebind. executeBindings later reads and clears the mask under the object's lock and writes the
 * text only when one of those two bits was set. hasPendingBindings just reports whether the mask
 * is nonzero.
 */
package com.dalvario.smartlock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSitesLayoutBindingImpl extends ItemSitesLayoutBinding  {

    /**
     * Both tables stay null, so mapBindings gets no included-layout or extra view-id tables to
     * consult.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so the binding counts as pending from construction onward.
     */
    private long mDirtyFlags = -1L;

    public ItemSitesLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one slot; slot 0 is the TextView handed to the superclass as
        // tvSiteName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemSitesLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        // The view's tag is cleared and the root is tagged with this binding before the first
        // invalidate, which queues the initial fill of the text.
        this.tvSiteName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so a pending 0x1 is replaced by 0x2; both bits fall
                // inside the 0x3 mask that executeBindings checks, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id returns false and leaves state
        // untouched, and a non-SitesData object fails the cast with ClassCastException.
        if (1 == variableId) {
            setSitesData((com.dalvario.smartlock.database.entity.SitesData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSitesData(@Nullable com.dalvario.smartlock.database.entity.SitesData SitesData) {
        this.mSitesData = SitesData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field callbacks never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read-and-clear under the lock lets a setter that runs during this pass set bits for
            // the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sitesDataStoreName = null;
        com.dalvario.smartlock.database.entity.SitesData sitesData = mSitesData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null SitesData the name stays null, and setText(null) leaves the TextView
                // empty.
                if (sitesData != null) {
                    // read sitesData.storeName
                    sitesDataStoreName = sitesData.getStoreName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvSiteName.setText(sitesDataStoreName);
        }
    }
    /*flag mapping
        flag 0 (0x1L): sitesData
        flag 1 (0x2L): null
    flag mapping end*/
}
