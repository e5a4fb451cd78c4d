/*
 * Registers skin icons for eight UI states when the component is activated and drops the same
 * eight keys when it is deactivated. As a result, these icon mappings exist only while the
 * component is active.
 */
package cip.setg;

import cip.comp.ActivatableComponent;
import cip.display.SkinResources;
import app.ui.CheckStates;
import app.ui.SecurityStates;
import app.ui.SelectStates;
import app.ui.LockState;

/**
 * Binds each check, select, security and lock state to its skin icon. onDeactivate must list
 * exactly the states that onActivate adds.
 */
final class DefaultFeatureMap extends ActivatableComponent
{
    /**
     * Covers both check states, both select states, three security states and only the locked lock
     * state, so no icon for any other lock state is registered here.
     */
    protected void onActivate()
    {
        addMapping( CheckStates.CHECKED, SkinResources.checkedIcon );
        addMapping( CheckStates.UNCHECKED, SkinResources.uncheckedIcon );
        addMapping( SelectStates.SELECTED, SkinResources.selectedIcon );
        addMapping( SelectStates.UNSELECTED, SkinResources.unselectedIcon );
        addMapping( SecurityStates.ENCRYPTED, SkinResources.encryptedIcon );
        addMapping( SecurityStates.NONSECURE, SkinResources.nonsecureIcon );
        addMapping( SecurityStates.AUTHENTICATED, SkinResources.authenticatedIcon );
        addMapping( LockState.LOCKED, SkinResources.lockedIcon );
    }

    protected void onDeactivate()
    {
        // Removal goes by state alone; the icon paired with it in onActivate is not needed.
        removeMapping( CheckStates.CHECKED );
        removeMapping( CheckStates.UNCHECKED );
        removeMapping( SelectStates.SELECTED );
        removeMapping( SelectStates.UNSELECTED );
        removeMapping( SecurityStates.ENCRYPTED );
        removeMapping( SecurityStates.NONSECURE );
        removeMapping( SecurityStates.AUTHENTICATED );
        removeMapping( LockState.LOCKED );
    }
}
