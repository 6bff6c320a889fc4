package com.fenravik.loan.web.common.page;

import java.util.List;

import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.danekja.java.util.function.serializable.SerializableFunction;

/** Links to a page, one per code passed as the given parameter, each shown as [name]. */
public class CodeLinks extends RepeatingView {

    private static final long serialVersionUID = 1L;

    public CodeLinks(String id, Class<? extends Page> page, String param, List<String> codes, SerializableFunction<String, Object> name) {
        super(id);
        for (String code : codes) {
            add(new BookmarkablePageLink<Void>(newChildId(), page, new PageParameters().add(param, code))
                    .setBody(Model.of("[" + name.apply(code) + "]")));
        }
    }
}
