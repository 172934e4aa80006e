/*
 * Binds the four widgets that RelationshipDialog declares and releases them again. bind looks each
 * view up by id in the source, which must be present, and casts it to the type of its field. The
 * quoted text names that field if the lookup or the cast fails. unbind sets all four fields back
 * to null, so the dialog must not use them afterwards.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RelationshipDialog$$ViewBinder<T extends com.dorrerio.symiles.views.RelationshipDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set by a lookup followed by a cast, and these steps run in the order the fields
   * are declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_target_avatar, "field 'imgTargetAvatar'");
    target.imgTargetAvatar = finder.castView(view, R.id.img_target_avatar, "field 'imgTargetAvatar'");
    view = finder.findRequiredView(source, R.id.img_my_avatar, "field 'imgMyAvatar'");
    target.imgMyAvatar = finder.castView(view, R.id.img_my_avatar, "field 'imgMyAvatar'");
    view = finder.findRequiredView(source, R.id.tv_relationship_count, "field 'tvRelationshipCount'");
    target.tvRelationshipCount = finder.castView(view, R.id.tv_relationship_count, "field 'tvRelationshipCount'");
    view = finder.findRequiredView(source, R.id.gv_relationships, "field 'gvRelationships'");
    target.gvRelationships = finder.castView(view, R.id.gv_relationships, "field 'gvRelationships'");
  }

  /**
   * Clearing the fields drops the dialog's references to its views.
   */
  @Override public void unbind(T target) {
    target.imgTargetAvatar = null;
    target.imgMyAvatar = null;
    target.tvRelationshipCount = null;
    target.gvRelationships = null;
  }
}
