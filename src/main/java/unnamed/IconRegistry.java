/*
 * Builds Swing ImageIcon objects from GIF resources in an icons folder beside the class on the
 * classpath and exposes them as public fields that callers read directly. The constructor loads
 * the core set and then copies references into a second set of field names, so several names hold
 * one shared object. The editor icons, the user and group icons and the font chooser icon stay
 * null until loadEditorIcons, loadUserIcons (also run by initialize and applyDefaults) or
 * getFontChooserIcon is called. Each of those checks one field first, so repeated calls load
 * nothing new.
 */
package unnamed;

/**
 * Every icon field except the font chooser one is public and not final, so any caller can swap an
 * image. An alias field keeps the object it was given during construction, whatever later happens
 * to the field it was copied from.
 */
public final class IconRegistry {
    /**
     * The constructor sets authorityIcon to this same object. Assigning a new icon to authIcon
     * later leaves authorityIcon on the old image.
     */
    public javax.swing.ImageIcon authIcon;

    public javax.swing.ImageIcon ddsIcon;
    public javax.swing.ImageIcon newIcon;
    /**
     * Both constraintIcon and constraintsIcon are set to this object.
     */
    public javax.swing.ImageIcon riIcon;
    /**
     * surveyorIcon is set to this object.
     */
    public javax.swing.ImageIcon theoIcon;
    public javax.swing.ImageIcon atomIcon;
    public javax.swing.ImageIcon sqlIcon;
    public javax.swing.ImageIcon openShelfIcon;
    public javax.swing.ImageIcon dbrIcon;
    public javax.swing.ImageIcon jobIcon;
    public javax.swing.ImageIcon editIcon;
    /**
     * This field stays null until loadEditorIcons runs, as do the other seventeen icons that
     * method loads, so code that reads them earlier gets null.
     */
    public javax.swing.ImageIcon mainLayoutIcon;
    public javax.swing.ImageIcon positionIcon;
    public javax.swing.ImageIcon deleteIcon;
    public javax.swing.ImageIcon rowsIcon;
    public javax.swing.ImageIcon undoIcon;
    public javax.swing.ImageIcon namingIcon;
    public javax.swing.ImageIcon viewModeIcon;
    public javax.swing.ImageIcon fileEditIcon;
    public javax.swing.ImageIcon refreshIcon;
    public javax.swing.ImageIcon addModeIcon;
    /**
     * as400AltIcon is set to this object.
     */
    public javax.swing.ImageIcon as400cIcon;
    public javax.swing.ImageIcon ddmIcon;
    public javax.swing.ImageIcon otherObjectIcon;
    public javax.swing.ImageIcon objectFindIcon;
    public javax.swing.ImageIcon yfoIcon;
    public javax.swing.ImageIcon yfcIcon;
    public javax.swing.ImageIcon ifsIcon;
    public javax.swing.ImageIcon printIcon;
    public javax.swing.ImageIcon ftpIcon;
    public javax.swing.ImageIcon genDdsIcon;
    public javax.swing.ImageIcon fileGroupIcon;
    public javax.swing.ImageIcon export4Icon;
    public javax.swing.ImageIcon liteboltIcon;
    public javax.swing.ImageIcon cancelIcon;
    public javax.swing.ImageIcon cutIcon;
    public javax.swing.ImageIcon pasteIcon;
    public javax.swing.ImageIcon copyIcon;
    public javax.swing.ImageIcon keymapIcon;
    public javax.swing.ImageIcon cursorIcon;
    public javax.swing.ImageIcon tn5250Icon;
    public javax.swing.ImageIcon recordIcon;
    public javax.swing.ImageIcon playIcon;
    public javax.swing.ImageIcon playNewIcon;
    public javax.swing.ImageIcon colorsIcon;
    public javax.swing.ImageIcon  crosshairIcon;
    public javax.swing.ImageIcon printPreviewIcon;
    public javax.swing.ImageIcon layoutIcon;
    public javax.swing.ImageIcon journalLayoutIcon;
    /**
     * loadEditorIcons tests only this field. If anything assigns topIcon before the first call,
     * that method never loads the other seventeen editor icons.
     */
    public javax.swing.ImageIcon topIcon;
    public javax.swing.ImageIcon endIcon;
    public javax.swing.ImageIcon upOneIcon;
    public javax.swing.ImageIcon downOneIcon;
    public javax.swing.ImageIcon pageUpIcon;
    public javax.swing.ImageIcon pageDownIcon;
    public javax.swing.ImageIcon openIcon;
    /**
     * Reads ddown.gif, the same file as dropIcon, through its own loadIcon call, so the two are
     * different ImageIcon objects and == between them is false.
     */
    public javax.swing.ImageIcon dropDownIcon;
    public javax.swing.ImageIcon promptUpIcon;
    public javax.swing.ImageIcon dupRowsIcon;
    public javax.swing.ImageIcon filterIcon;
    public javax.swing.ImageIcon insertIcon;
    public javax.swing.ImageIcon deleteRowIcon;
    public javax.swing.ImageIcon clearRowIcon;
    public javax.swing.ImageIcon addRowIcon;
    public javax.swing.ImageIcon savedLayoutIcon;
    public javax.swing.ImageIcon dupIcon;
    /**
     * spooledFileIcon and spooledFilesIcon both hold this object. spoolMemberIcon has no alias.
     */
    public javax.swing.ImageIcon spoolFileIcon;
    public javax.swing.ImageIcon spoolMemberIcon;
    public javax.swing.ImageIcon export5Icon;
    public javax.swing.ImageIcon sortDownIcon;
    public javax.swing.ImageIcon sortUpIcon;
    public javax.swing.ImageIcon filterOpenFolderIcon;
    public javax.swing.ImageIcon filterFolderIcon;
    public javax.swing.ImageIcon objectFilterIcon;
    public javax.swing.ImageIcon customCommandIcon;
    public javax.swing.ImageIcon commandEditIcon;
    public javax.swing.ImageIcon commandSingleIcon;
    public javax.swing.ImageIcon genSqlIcon;
    public javax.swing.ImageIcon databaseIcon;
    public javax.swing.ImageIcon importIcon;
    public javax.swing.ImageIcon ifsEditorIcon;
    public javax.swing.ImageIcon browseIcon;
    public javax.swing.ImageIcon newLibraryIcon;
    public javax.swing.ImageIcon newTableIcon;
    public javax.swing.ImageIcon newViewIcon;
    public javax.swing.ImageIcon newMemberIcon;
    public javax.swing.ImageIcon exportSelectedIcon;
    public javax.swing.ImageIcon exportPageIcon;
    public javax.swing.ImageIcon workstationIcon;
    public javax.swing.ImageIcon filterRunIcon;
    public javax.swing.ImageIcon openIfsIcon;
    public javax.swing.ImageIcon keymapShortIcon;
    /**
     * Plays the same role for loadUserIcons that topIcon plays for the editor set. It reads the
     * same file as userIcon but is a separate object.
     */
    public javax.swing.ImageIcon userSingleIcon;
    public javax.swing.ImageIcon userMultipleIcon;
    public javax.swing.ImageIcon userMultiple2Icon;
    public javax.swing.ImageIcon userGroupIcon;
    public javax.swing.ImageIcon userPGroupIcon;
    public javax.swing.ImageIcon userOwnerIcon;
    public javax.swing.ImageIcon editAuthIcon;
    public javax.swing.ImageIcon fileIcon;
    public javax.swing.ImageIcon brForwardIcon;
    public javax.swing.ImageIcon brBackIcon;
    public javax.swing.ImageIcon uniqueKeyIcon;
    public javax.swing.ImageIcon sharedClosedFolderIcon;
    public javax.swing.ImageIcon sharedOpenFolderIcon;
    public javax.swing.ImageIcon tablesSqlIcon;
    public javax.swing.ImageIcon physicalsSqlIcon;
    public javax.swing.ImageIcon sourceSqlIcon;
    public javax.swing.ImageIcon logicalsSqlIcon;
    public javax.swing.ImageIcon viewsSqlIcon;
    public javax.swing.ImageIcon indexesSqlIcon;
    public javax.swing.ImageIcon aliasSqlIcon;
    public javax.swing.ImageIcon funcIcon;
    public javax.swing.ImageIcon dbSearchIcon;
    public javax.swing.ImageIcon dbSearchFilterIcon;
    public javax.swing.ImageIcon dbFilterOpenFolderIcon;
    public javax.swing.ImageIcon dbFilterFolderIcon;

    /**
     * Private and null until getFontChooserIcon or getFontIcon first runs. After that both return
     * this cached object.
     */
    private javax.swing.ImageIcon fontChooserIcon = null;
    public javax.swing.ImageIcon shelfIcon;
    public javax.swing.ImageIcon genIcon;
    public javax.swing.ImageIcon netIcon;
    public javax.swing.ImageIcon closedFolderIcon;
    public javax.swing.ImageIcon openFolderIcon;
    public javax.swing.ImageIcon xIcon;
    public javax.swing.ImageIcon closedBookIcon;
    public javax.swing.ImageIcon openBookIcon;
    /**
     * The lf aliases use the books ending in 1. The pf and physical aliases use closedBookIcon and
     * openBookIcon.
     */
    public javax.swing.ImageIcon openBookIcon1;
    public javax.swing.ImageIcon closedBookIcon1;
    public javax.swing.ImageIcon columnIcon;
    public javax.swing.ImageIcon procIcon;
    public javax.swing.ImageIcon mini15Icon;
    public javax.swing.ImageIcon mini102Icon;
    public javax.swing.ImageIcon upIcon;
    public javax.swing.ImageIcon blankIcon;
    public javax.swing.ImageIcon mini103Icon;
    public javax.swing.ImageIcon configIcon;
    public javax.swing.ImageIcon magnifierIcon;
    public javax.swing.ImageIcon formatIcon;
    public javax.swing.ImageIcon journalIcon;
    public javax.swing.ImageIcon memberIcon;
    public javax.swing.ImageIcon triggerIcon;
    public javax.swing.ImageIcon lockIcon;
    public javax.swing.ImageIcon editIcon1;
    /**
     * rootIcon and systemIcon are both set to this object.
     */
    public javax.swing.ImageIcon as400Icon;

    // The names that the windows use: most are icons above under a second name, the others load
    // their own file.
    public javax.swing.ImageIcon aliasIcon;
    public javax.swing.ImageIcon tableIcon;
    public javax.swing.ImageIcon physicalIcon;
    public javax.swing.ImageIcon sourceIcon;
    public javax.swing.ImageIcon viewIcon;
    public javax.swing.ImageIcon indexIcon;
    public javax.swing.ImageIcon logicalIcon;
    public javax.swing.ImageIcon ascendingSortIcon;
    public javax.swing.ImageIcon descendingSortIcon;
    public javax.swing.ImageIcon authorityIcon;
    public javax.swing.ImageIcon closeIcon;
    public javax.swing.ImageIcon columnsIcon;
    public javax.swing.ImageIcon commandEditorIcon;
    public javax.swing.ImageIcon configureIcon;
    public javax.swing.ImageIcon constraintIcon;
    public javax.swing.ImageIcon constraintsIcon;
    public javax.swing.ImageIcon ddmFileIcon;
    public javax.swing.ImageIcon editFileIcon;
    public javax.swing.ImageIcon exportIcon;
    public javax.swing.ImageIcon fieldIcon;
    public javax.swing.ImageIcon fileGroupsIcon;
    public javax.swing.ImageIcon filterOpenIcon;
    public javax.swing.ImageIcon folderIcon;
    public javax.swing.ImageIcon folderOpenIcon;
    public javax.swing.ImageIcon formatsIcon;
    public javax.swing.ImageIcon functionIcon;
    public javax.swing.ImageIcon generateDdsIcon;
    public javax.swing.ImageIcon generateSqlIcon;
    public javax.swing.ImageIcon indexesIcon;
    public javax.swing.ImageIcon journalsIcon;
    public javax.swing.ImageIcon keyIcon;
    public javax.swing.ImageIcon layoutFileIcon;
    public javax.swing.ImageIcon layoutJournalIcon;
    public javax.swing.ImageIcon pfFileIcon;
    public javax.swing.ImageIcon pfFileOpenIcon;
    public javax.swing.ImageIcon lfFileIcon;
    public javax.swing.ImageIcon lfFileOpenIcon;
    /**
     * Same object as pfFileIcon, physicalFileIcon and closedBookIcon, so identity comparisons
     * among these names hold.
     */
    public javax.swing.ImageIcon pfIcon;
    /**
     * Same object as lfFileIcon, logicalFileIcon and closedBookIcon1.
     */
    public javax.swing.ImageIcon lfIcon;
    public javax.swing.ImageIcon physicalFileIcon;
    public javax.swing.ImageIcon logicalFileIcon;
    public javax.swing.ImageIcon librariesIcon;
    public javax.swing.ImageIcon libraryIcon;
    public javax.swing.ImageIcon libraryOpenIcon;
    public javax.swing.ImageIcon emptyItemIcon;
    public javax.swing.ImageIcon defaultIcon;
    public javax.swing.ImageIcon locksIcon;
    public javax.swing.ImageIcon membersIcon;
    public javax.swing.ImageIcon selectMemberIcon;
    public javax.swing.ImageIcon newFileIcon;
    public javax.swing.ImageIcon createIcon;
    public javax.swing.ImageIcon objectIcon;
    public javax.swing.ImageIcon objectSearchIcon;
    public javax.swing.ImageIcon proceduresIcon;
    public javax.swing.ImageIcon relationsIcon;
    public javax.swing.ImageIcon rootIcon;
    public javax.swing.ImageIcon systemIcon;
    public javax.swing.ImageIcon as400AltIcon;
    public javax.swing.ImageIcon runSqlIcon;
    public javax.swing.ImageIcon sqlEditorIcon;
    public javax.swing.ImageIcon sharedFolderIcon;
    public javax.swing.ImageIcon sharedFolderOpenIcon;
    public javax.swing.ImageIcon spooledFileIcon;
    public javax.swing.ImageIcon spooledFilesIcon;
    public javax.swing.ImageIcon sqlFilterIcon;
    public javax.swing.ImageIcon sqlFilterOpenIcon;
    public javax.swing.ImageIcon sqlSearchIcon;
    public javax.swing.ImageIcon surveyorIcon;
    public javax.swing.ImageIcon tablesIcon;
    public javax.swing.ImageIcon triggersIcon;
    /**
     * Set to the triggerIcon object, the same one triggersIcon holds.
     */
    public javax.swing.ImageIcon icon;
    public javax.swing.ImageIcon clearIcon;
    public javax.swing.ImageIcon bd;
    public javax.swing.ImageIcon browse;
    public javax.swing.ImageIcon browseLabel;
    public javax.swing.ImageIcon fileSearchIcon;
    public javax.swing.ImageIcon ifsObjectIcon;
    /**
     * rootFolderIcon and rootFolderOpenIcon both hold ifsIcon, so the open and closed states show
     * the same image.
     */
    public javax.swing.ImageIcon rootFolderIcon;
    public javax.swing.ImageIcon rootFolderOpenIcon;
    public javax.swing.ImageIcon exportCurrentFilterLabel;
    public javax.swing.ImageIcon exportNewFilterLabel;
    public javax.swing.ImageIcon layoutAuthorityIcon;
    public javax.swing.ImageIcon previewIcon;
    public javax.swing.ImageIcon pluginIcon;
    /**
     * Holds tn5250Icon, as pluginIcon does.
     */
    public javax.swing.ImageIcon defaultSettings;
    /**
     * Loads userGroup.gif itself. Copying userGroupIcon here would give null, because
     * loadUserIcons has not run during construction, so the two fields are separate objects for
     * one file.
     */
    public javax.swing.ImageIcon groupIcon;
    public javax.swing.ImageIcon userIcon;
    public javax.swing.ImageIcon ibmUsersIcon;
    public javax.swing.ImageIcon ownerIcon;
    public javax.swing.ImageIcon primaryGroupIcon;
    public javax.swing.ImageIcon noGroupIcon;
    /**
     * Loaded from ddown.gif at construction, while dropDownIcon gets its own copy of the same file
     * later.
     */
    public javax.swing.ImageIcon dropIcon;
    public javax.swing.ImageIcon arrowIcon;
    /**
     * Loaded from its own file, ddowndisabled.gif, not copied from any other field.
     */
    public javax.swing.ImageIcon selectedDisabledIcon;
    public javax.swing.ImageIcon addIcon;
    public javax.swing.ImageIcon addToGroupIcon;
    public javax.swing.ImageIcon removeIcon;
    public javax.swing.ImageIcon fastPathIcon;
    public javax.swing.ImageIcon generalIcon;
    public javax.swing.ImageIcon displayIcon;
    public javax.swing.ImageIcon infoIcon;
    public javax.swing.ImageIcon filterInfoIcon;
    public javax.swing.ImageIcon matchIcon;
    public javax.swing.ImageIcon maintainIcon;
    public javax.swing.ImageIcon labelIcon;
    public javax.swing.ImageIcon listItemIcon;
    public javax.swing.ImageIcon newWindowIcon;
    public javax.swing.ImageIcon propertiesIcon;
    public javax.swing.ImageIcon rdiPluginIcon;
    public javax.swing.ImageIcon updateIcon;
    public javax.swing.ImageIcon upgradeIcon;
    public javax.swing.ImageIcon colorScheme;
    public javax.swing.ImageIcon layoutTableColor;

    /**
     * Loads 147 icons eagerly, so every one of these files must be present for the registry to be
     * built at all. One missing file throws, and no registry, hence no icon, is available. File
     * names do not always follow field names, so check the string rather than the field when
     * replacing an image.
     */
    public IconRegistry() {
        /**ALWAYS LOAD**/
        genSqlIcon = loadIcon("gensql.gif");
        // The loads run in the order written, and an exception from any of them leaves the
        // constructor at once, so the fields after it are never reached.
        databaseIcon = loadIcon("database.gif");
        importIcon = loadIcon("import.gif");
        ifsEditorIcon = loadIcon("ifseditor.gif");
        browseIcon = loadIcon("browse.gif");
        newLibraryIcon = loadIcon("newlibrary.gif");
        newTableIcon = loadIcon("newtable.gif");
        newViewIcon = loadIcon("newview.gif");
        newMemberIcon = loadIcon("newmember.gif");
        dupIcon = loadIcon("dup.gif");
        dbrIcon = loadIcon("dbr.gif");
        as400Icon = loadIcon("as400.gif");
        shelfIcon = loadIcon("shelf.gif");
        closedFolderIcon = loadIcon("cfolder.gif");
        openFolderIcon = loadIcon("ofolder.gif");
        closedBookIcon = loadIcon("cbook.gif");
        openBookIcon = loadIcon("obook.gif");
        closedBookIcon1 = loadIcon("cbook1.gif");
        openBookIcon1 = loadIcon("obook1.gif");
        columnIcon = loadIcon("column.gif");
        xIcon = loadIcon("x.gif");
        netIcon = loadIcon("net.gif");
        formatIcon = loadIcon("format.gif");
        journalIcon = loadIcon("journal.gif");
        memberIcon = loadIcon("member.gif");
        triggerIcon = loadIcon("trigger.gif");
        lockIcon = loadIcon("lock.gif");
        authIcon = loadIcon("auth.gif");
        genIcon = loadIcon("gen.gif");
        procIcon = loadIcon("proc.gif");
        mini15Icon = loadIcon("mini15.gif");
        mini102Icon = loadIcon("mini102.gif");
        upIcon = loadIcon("up.gif");
        blankIcon = loadIcon("blank.gif");
        mini103Icon = loadIcon("mini103.gif");
        configIcon = loadIcon("config.gif");
        magnifierIcon = loadIcon("mag.gif");
        ddsIcon = loadIcon("dds.gif");
        newIcon = loadIcon("new.gif");
        riIcon = loadIcon("ri.gif");
        theoIcon = loadIcon("theo.gif");
        atomIcon = loadIcon("atom.gif");
        sqlIcon = loadIcon("sql.gif");
        openShelfIcon = loadIcon("oshelf.gif");
        jobIcon = loadIcon("job.gif");
        editIcon1 = loadIcon("edit1.gif");
        upOneIcon = loadIcon("upone.gif");
        downOneIcon = loadIcon("downone.gif");
        deleteIcon = loadIcon("delete.gif");
        as400cIcon = loadIcon("as400c.gif");
        ddmIcon = loadIcon("ddm.gif");
        otherObjectIcon = loadIcon("otherobj.gif");
        objectFindIcon = loadIcon("objectfind.gif");
        yfoIcon = loadIcon("yfo.gif");
        yfcIcon = loadIcon("yfc.gif");
        ifsIcon = loadIcon("ifs.gif");
        printIcon = loadIcon("print.gif");
        ftpIcon = loadIcon("ftp.gif");
        genDdsIcon = loadIcon("gendds.gif");
        fileGroupIcon = loadIcon("filegrp.gif");
        export4Icon = loadIcon("export4.gif");
        liteboltIcon = loadIcon("litebolt.gif");
        editIcon = loadIcon("edit.gif");
        cancelIcon = loadIcon("cancel1.gif");
        cutIcon = loadIcon("cut.gif");
        copyIcon = loadIcon("copy.gif");
        pasteIcon = loadIcon("paste.gif");
        keymapIcon = loadIcon("keymap.gif");
        cursorIcon = loadIcon("cursor.gif");
        tn5250Icon = loadIcon("tn5250.gif");
        recordIcon = loadIcon("record.gif");
        playIcon = loadIcon("play.gif");
        playNewIcon = loadIcon("playnew.gif");
        colorsIcon = loadIcon("colors.gif");
        printPreviewIcon = loadIcon("printpreview.gif");
        spoolFileIcon = loadIcon("spoolf.gif");
        spoolMemberIcon = loadIcon("spoolm.gif");
        crosshairIcon = loadIcon("crosshair.gif");
        exportSelectedIcon = loadIcon("exportselected.gif");
        exportPageIcon = loadIcon("exportpage.gif");
        export5Icon = loadIcon("export5.gif");
        sortDownIcon = loadIcon("sortdown.gif");
        sortUpIcon = loadIcon("sortup.gif");
        filterOpenFolderIcon = loadIcon("filterofolder.gif");
        filterFolderIcon = loadIcon("filterfolder.gif");
        objectFilterIcon = loadIcon("objectfilter.gif");
        customCommandIcon = loadIcon("custcommand.gif");
        commandEditIcon = loadIcon("commandedit.gif");
        commandSingleIcon = loadIcon("commandsingle.gif");
        workstationIcon = loadIcon("wsicon.gif");
        filterIcon = loadIcon("filter.gif");
        layoutIcon = loadIcon("layout.gif");
        journalLayoutIcon = loadIcon("layoutJrn.gif");
        openIfsIcon = loadIcon("openifs.gif");
        keymapShortIcon = loadIcon("keymapshort.gif");
        editAuthIcon = loadIcon("editauth.gif");
        insertIcon = loadIcon("insert.gif");
        deleteRowIcon = loadIcon("deleterow.gif");
        clearRowIcon = loadIcon("clearrow.gif");
        fileIcon = loadIcon("file.gif");
        addRowIcon = loadIcon("addrow.gif");
        brForwardIcon = loadIcon("brforward.gif");
        brBackIcon = loadIcon("brback.gif");
        refreshIcon = loadIcon("refresh.gif");
        uniqueKeyIcon = loadIcon("uniquekey.gif");
        sharedClosedFolderIcon = loadIcon("cfoldershare.gif");
        sharedOpenFolderIcon = loadIcon("ofoldershare.gif");
        // tableIcon and tablesIcon both end up holding this object.
        tablesSqlIcon = loadIcon("tablesSQL.gif");
        physicalsSqlIcon = loadIcon("physicalsSQL.gif");
        sourceSqlIcon = loadIcon("sourceSQL.gif");
        logicalsSqlIcon = loadIcon("logicalsSQL.gif");
        viewsSqlIcon = loadIcon("viewsSQL.gif");
        indexesSqlIcon = loadIcon("indexesSQL.gif");
        aliasSqlIcon = loadIcon("aliasSQL.gif");
        funcIcon = loadIcon("func.gif");
        dbSearchIcon = loadIcon("dbsearch.gif");
        dbSearchFilterIcon = loadIcon("dbSearchFilter.gif");
        dbFilterOpenFolderIcon = loadIcon("dbofilterfolder.gif");
        dbFilterFolderIcon = loadIcon("dbfilterfolder.gif");
        // The user and group images load here under the names groupIcon, userIcon, ibmUsersIcon,
        // ownerIcon, primaryGroupIcon and noGroupIcon. This is apart from the user fields that
        // loadUserIcons fills.
        groupIcon = loadIcon("userGroup.gif");
        userIcon = loadIcon("userSingle.gif");
        ibmUsersIcon = loadIcon("userMultiple2.gif");
        ownerIcon = loadIcon("userOwner.gif");
        primaryGroupIcon = loadIcon("userPGroup.gif");
        noGroupIcon = loadIcon("userMultiple.gif");
        // loadEditorIcons reads ddown.gif again for dropDownIcon, so this object and that one
        // differ.
        dropIcon = loadIcon("ddown.gif");
        arrowIcon = loadIcon("arrow.gif");
        selectedDisabledIcon = loadIcon("ddowndisabled.gif");
        addIcon = loadIcon("add.gif");
        addToGroupIcon = loadIcon("addtogroup.gif");
        removeIcon = loadIcon("remove.gif");
        fastPathIcon = loadIcon("fastpath.gif");
        generalIcon = loadIcon("general.gif");
        displayIcon = loadIcon("display.gif");
        infoIcon = loadIcon("info.gif");
        filterInfoIcon = loadIcon("filterinfo.gif");
        matchIcon = loadIcon("match.gif");
        maintainIcon = loadIcon("maintain.gif");
        labelIcon = loadIcon("label.gif");
        listItemIcon = loadIcon("listitem.gif");
        newWindowIcon = loadIcon("newwindow.gif");
        propertiesIcon = loadIcon("properties.gif");
        rdiPluginIcon = loadIcon("rdiplugin.gif");
        updateIcon = loadIcon("update.gif");
        upgradeIcon = loadIcon("upgrade.gif");
        colorScheme = loadIcon("colorscheme.gif");
        layoutTableColor = loadIcon("layouttable.gif");
        // Every assignment from here on copies a field loaded above, so this block has to follow
        // the last load. Placed earlier, the copies would hold null. For example, aliasIcon reads
        // aliasSqlIcon, which the aliasSQL.gif load fills.
        aliasIcon = aliasSqlIcon;
        tableIcon = tablesSqlIcon;
        physicalIcon = physicalsSqlIcon;
        sourceIcon = sourceSqlIcon;
        viewIcon = viewsSqlIcon;
        indexIcon = indexesSqlIcon;
        logicalIcon = logicalsSqlIcon;
        ascendingSortIcon = sortUpIcon;
        descendingSortIcon = sortDownIcon;
        authorityIcon = authIcon;
        closeIcon = xIcon;
        columnsIcon = columnIcon;
        commandEditorIcon = commandEditIcon;
        configureIcon = configIcon;
        // Two names for one object. Replacing riIcon afterwards changes neither of them.
        constraintIcon = riIcon;
        constraintsIcon = riIcon;
        ddmFileIcon = ddmIcon;
        editFileIcon = editIcon;
        exportIcon = export4Icon;
        fieldIcon = columnIcon;
        fileGroupsIcon = fileGroupIcon;
        filterOpenIcon = filterOpenFolderIcon;
        folderIcon = closedFolderIcon;
        folderOpenIcon = openFolderIcon;
        formatsIcon = formatIcon;
        functionIcon = funcIcon;
        generateDdsIcon = genDdsIcon;
        generateSqlIcon = genSqlIcon;
        indexesIcon = indexesSqlIcon;
        journalsIcon = journalIcon;
        keyIcon = uniqueKeyIcon;
        layoutFileIcon = layoutIcon;
        layoutJournalIcon = journalLayoutIcon;
        // pfFileIcon, pfIcon and physicalFileIcon end up as one object, and lfFileIcon, lfIcon and
        // logicalFileIcon likewise share closedBookIcon1.
        pfFileIcon = closedBookIcon;
        pfFileOpenIcon = openBookIcon;
        lfFileIcon = closedBookIcon1;
        lfFileOpenIcon = openBookIcon1;
        pfIcon = closedBookIcon;
        lfIcon = closedBookIcon1;
        physicalFileIcon = closedBookIcon;
        logicalFileIcon = closedBookIcon1;
        librariesIcon = shelfIcon;
        libraryIcon = shelfIcon;
        libraryOpenIcon = openShelfIcon;
        // emptyItemIcon and defaultIcon share the object loaded from blank.gif.
        emptyItemIcon = blankIcon;
        defaultIcon = blankIcon;
        locksIcon = lockIcon;
        membersIcon = memberIcon;
        selectMemberIcon = memberIcon;
        newFileIcon = newIcon;
        createIcon = newIcon;
        objectIcon = otherObjectIcon;
        objectSearchIcon = objectFindIcon;
        proceduresIcon = procIcon;
        relationsIcon = dbrIcon;
        rootIcon = as400Icon;
        systemIcon = as400Icon;
        as400AltIcon = as400cIcon;
        // runSqlIcon and sqlEditorIcon share the object loaded from sql.gif.
        runSqlIcon = sqlIcon;
        sqlEditorIcon = sqlIcon;
        sharedFolderIcon = sharedClosedFolderIcon;
        sharedFolderOpenIcon = sharedOpenFolderIcon;
        spooledFileIcon = spoolFileIcon;
        spooledFilesIcon = spoolFileIcon;
        // The SQL filter names take the objects loaded from the db filter folder images.
        sqlFilterIcon = dbFilterFolderIcon;
        sqlFilterOpenIcon = dbFilterOpenFolderIcon;
        sqlSearchIcon = dbSearchIcon;
        surveyorIcon = theoIcon;
        tablesIcon = tablesSqlIcon;
        triggersIcon = triggerIcon;
        icon = triggerIcon;
        // clearIcon is the object loaded from clearrow.gif.
        clearIcon = clearRowIcon;
        bd = browseIcon;
        browse = browseIcon;
        browseLabel = browseIcon;
        // fileSearchIcon is the object loaded from mag.gif.
        fileSearchIcon = magnifierIcon;
        ifsObjectIcon = fileIcon;
        rootFolderIcon = ifsIcon;
        rootFolderOpenIcon = ifsIcon;
        // The two export names take the objects loaded from exportselected.gif and exportpage.gif.
        exportCurrentFilterLabel = exportSelectedIcon;
        exportNewFilterLabel = exportPageIcon;
        layoutAuthorityIcon = editAuthIcon;
        previewIcon = printPreviewIcon;
        // pluginIcon and defaultSettings share the object loaded from tn5250.gif.
        pluginIcon = tn5250Icon;
        defaultSettings = tn5250Icon;
    }

    // loaded once, on first request
    public void loadEditorIcons() {
        // All eighteen loads sit inside this one test, so only the first call reads any files.
        // Later calls return without touching the fields.
        if (topIcon == null) {
            topIcon = loadIcon("top.gif");
            endIcon = loadIcon("end.gif");
            pageUpIcon = loadIcon("pageup.gif");
            pageDownIcon = loadIcon("pagedown.gif");
            openIcon = loadIcon("open.gif");
            // A fresh ImageIcon for ddown.gif, distinct from the dropIcon object made at
            // construction.
            dropDownIcon = loadIcon("ddown.gif");
            promptUpIcon = loadIcon("pup.gif");
            addModeIcon = loadIcon("addmode.gif");
            fileEditIcon = loadIcon("fedit.gif");
            viewModeIcon = loadIcon("viewmode.gif");
            namingIcon = loadIcon("naming.gif");
            undoIcon = loadIcon("undo.gif");
            rowsIcon = loadIcon("rows2.gif");
            positionIcon = loadIcon("position.gif");
            mainLayoutIcon = loadIcon("mlayout.gif");
            dupRowsIcon = loadIcon("duprows.gif");
            savedLayoutIcon = loadIcon("slayout.gif");
            filterRunIcon = loadIcon("filterrun.gif");
        }
    }

    // loaded once, on first request
    public void loadUserIcons() {
        // Only the first call reads the six files. Later calls, including those made through
        // initialize and applyDefaults, return at once.
        if (userSingleIcon == null) {
            userSingleIcon = loadIcon("userSingle.gif");
            userMultipleIcon = loadIcon("userMultiple.gif");
            userMultiple2Icon = loadIcon("userMultiple2.gif");
            userGroupIcon = loadIcon("userGroup.gif");
            userPGroupIcon = loadIcon("userPGroup.gif");
            userOwnerIcon = loadIcon("userOwner.gif");
        }
    }

    /**
     * The name has no leading slash, so getResource resolves it against the class's package.
     * Because the class is final, getClass() is always IconRegistry and the folder is always icons
     * under the unnamed package. A missing file makes getResource return null, and the ImageIcon
     * constructor then throws. Each call builds a new ImageIcon object.
     */
    public javax.swing.ImageIcon loadIcon(String name) {
        return new javax.swing.ImageIcon(getClass().getResource("icons/" + name));
    }

    /**
     * Same lookup as loadIcon: each call reads the resource again and returns a new ImageIcon.
     */
    public javax.swing.ImageIcon getIcon(String name) {
        // ImageIcon keeps Object's equals, so two results for the same name compare unequal. Keep
        // the result if one shared object is wanted.
        return new javax.swing.ImageIcon(getClass().getResource("icons/" + name));
    }

    public javax.swing.ImageIcon getFontChooserIcon() {
        // The first call reads fontchooser.gif, and every later call returns that same object.
        if (fontChooserIcon == null)
            fontChooserIcon = loadIcon("fontchooser.gif");
        return fontChooserIcon;
    }

    /** Loads the user and group icons; see loadUserIcons. */
    public void initialize() {
        // Repeated calls load nothing more, because loadUserIcons first checks userSingleIcon.
        loadUserIcons();
    }

    /** Loads the user and group icons; see loadUserIcons. */
    public void applyDefaults() {
        // Has the same effect as initialize, so running both loads the user icons only once.
        loadUserIcons();
    }

    public javax.swing.ImageIcon getFontIcon() {
        // Returns the same cached object as getFontChooserIcon and loads it on first use.
        return getFontChooserIcon();
    }
}
