/*
 * Adapter section entry that is either a header with text or a wrapped DecideBean, each carrying a
 * more flag that the caller sets.
 */
package top.ixmero.decide.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class DecideSection extends SectionEntity<DecideBean> {
    private boolean more;

    public DecideSection(DecideBean decideBean, boolean more) {
        super(decideBean);
        this.more = more;
    }

    public DecideSection(boolean isHeader, String header, boolean more) {
        super(isHeader, header);
        this.more = more;
    }

    public boolean getMore() {
        return more;
    }
}
