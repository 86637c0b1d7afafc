/*
 * Holds one Medline citation as public string fields with empty defaults, plus flags that track
 * how far it has been processed. MedlineCitationHash reads those flags. When parsed is false, its
 * get calls MedlineCitationParser.inflate. The xsltTitleApplied and xsltApplied flags keep the
 * title and the abstract from each being transformed twice. fillUpEmptyStrings swaps blank text
 * fields for a placeholder. The getters and setters read and write the same public fields, so
 * direct field access and accessors are interchangeable.
 */
package marie.medline;

import java.io.Serializable;

/**
 * 
 * This encapsulates the data needed to display information regarding
 * a Medline citation.
 */
public class MedlineCitation implements Serializable {

    //
    // Constant Definitions
    //
    public static final String NOT_AVAILABLE = "[Not available]";

    //
    // Public Attributes
    //

    public boolean xmlFormatError = false;    
    /**
     * Character offsets for the title and abstract; no rule between start and end is checked here,
     * and any int, negative included, is stored.
     */
    public int titleStart = 0;
    public int titleEnd = 0;
    public int abstractTextStart = 0;
    public int abstractTextEnd = 0;
    /**
     * MedlineCitationHash.put copies this into a MedlineAbstractScore at put time, and its key
     * lists sort by that copy in descending order.
     */
    public float luceneScore = 0;
    /**
     * MedlineCitationHash.get sets this only on a full get, not a title-only one, so a later full
     * get still transforms the abstract.
     */
    public boolean xsltApplied = false;
    /**
     * Tracked apart from xsltApplied, so a title-only get followed by a full get transforms the
     * title once and the abstract once.
     */
    public boolean xsltTitleApplied = false;
    /**
     * While false, MedlineCitationHash.get runs MedlineCitationParser.inflate on this citation
     * before any transform.
     */
    public boolean parsed = false;
    public boolean showAll = true;

    /**
     * MedlineCitationHash.put keys its map on this value, so two citations with the same pmid
     * replace each other.
     */
    public String pmid = ""; 
    public String title = "";    
    public String abstractText = "";
    /**
     * The one text field fillUpEmptyStrings leaves alone, so an empty xml stays empty.
     */
    public String xml = "";    
    public String dateCreated = "";
    public String dateCompleted = "";
    public String dateRevised = "";
    public String datePublished = "";
    public String publicationType = "";
    public String issn = "";

    public String journalName = "";
    public String volume = "";
    public String issue = "";
    public String medlinePgn = "";
    public String citationSubset = "";
    public String language = "";
    public String country = "";
    public String authorList = "";
    public String affiliation = "";
    public String meshList = "";
    public String chemicalList = "";
    public String copyright = "";
  
    /**
     * Every field keeps its declared default: empty strings, zero offsets and score, and all flags
     * false except showAll.
     */
    public MedlineCitation () {
    }

    /** 
     * Replaces every empty citation attribute (except the XML) with
     * NOT_AVAILABLE, so the user will read something more meaningful
     * than nothing...
     *
     */
    public void fillUpEmptyStrings () {
        // Each test uses equals on the field, so a null field throws NullPointerException, and
        // whitespace-only text is kept. The placeholder is not empty, so calling this again
        // changes nothing. Afterwards a field holding NOT_AVAILABLE can't be told apart from real
        // text equal to it.
        if (pmid.equals("")) pmid = NOT_AVAILABLE;
        if (issn.equals("")) issn = NOT_AVAILABLE;
        if (dateCreated.equals("")) dateCreated = NOT_AVAILABLE;
        if (dateCompleted.equals("")) dateCompleted = NOT_AVAILABLE;
        if (dateRevised.equals("")) dateRevised = NOT_AVAILABLE;
        if (datePublished.equals("")) datePublished = NOT_AVAILABLE;
        if (publicationType.equals("")) publicationType = NOT_AVAILABLE;
        if (volume.equals("")) volume = NOT_AVAILABLE;
        if (issue.equals("")) issue = NOT_AVAILABLE;
        if (medlinePgn.equals("")) medlinePgn = NOT_AVAILABLE;
        if (citationSubset.equals("")) citationSubset = NOT_AVAILABLE;
        if (language.equals("")) language = NOT_AVAILABLE;
        if (country.equals("")) country = NOT_AVAILABLE;
        if (title.equals("")) title = NOT_AVAILABLE;
        if (authorList.equals("")) authorList = NOT_AVAILABLE;
        if (affiliation.equals("")) affiliation = NOT_AVAILABLE;
        if (abstractText.equals("")) abstractText = NOT_AVAILABLE;
        if (meshList.equals("")) meshList = NOT_AVAILABLE;
        if (chemicalList.equals("")) chemicalList = NOT_AVAILABLE;
        if (copyright.equals("")) copyright = NOT_AVAILABLE;
        if (journalName.equals("")) journalName = NOT_AVAILABLE;
    }

    // Accessors, in alphabetical order.
    
    public String getAbstractText () {
        // Getters return the field as stored, so after fillUpEmptyStrings they may return
        // NOT_AVAILABLE instead of an empty string.
        return abstractText;
    }

    public void setAbstractText (String abstractText) {
        this.abstractText = abstractText;
    }

    public int getAbstractTextEnd () {
        return abstractTextEnd;
    }

    public void setAbstractTextEnd (int abstractTextEnd) {
        this.abstractTextEnd = abstractTextEnd;
    }

    public int getAbstractTextStart () {
        return abstractTextStart;
    }

    public void setAbstractTextStart (int abstractTextStart) {
        this.abstractTextStart = abstractTextStart;
    }

    public String getAffiliation () {
        return affiliation;
    }

    public void setAffiliation (String affiliation) {
        this.affiliation = affiliation;
    }

    public String getAuthorList () {
        return authorList;
    }

    public void setAuthorList (String authorList) {
        this.authorList = authorList;
    }

    public String getChemicalList () {
        return chemicalList;
    }

    public void setChemicalList (String chemicalList) {
        this.chemicalList = chemicalList;
    }

    public String getCitationSubset () {
        return citationSubset;
    }

    public void setCitationSubset (String citationSubset) {
        this.citationSubset = citationSubset;
    }

    public String getCopyright () {
        return copyright;
    }

    public void setCopyright (String copyright) {
        this.copyright = copyright;
    }

    public String getCountry () {
        return country;
    }

    public void setCountry (String country) {
        this.country = country;
    }

    public String getDateCompleted () {
        return dateCompleted;
    }

    public void setDateCompleted (String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getDateCreated () {
        return dateCreated;
    }

    public void setDateCreated (String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDatePublished () {
        return datePublished;
    }

    public void setDatePublished (String datePublished) {
        this.datePublished = datePublished;
    }

    public String getDateRevised () {
        return dateRevised;
    }
    
    public void setDateRevised (String dateRevised) {
        this.dateRevised = dateRevised;
    }

    public String getIssn () {
        return issn;
    }
    
    public void setIssn (String issn) {
        this.issn = issn;
    }

    public String getIssue () {
        return issue;
    }

    public void setIssue (String issue) {
        this.issue = issue;
    }

    public String getJournalName () {
        return journalName;
    }

    public void setJournalName (String journalName) {
        this.journalName = journalName;
    }

    public String getLanguage () {
        return language;
    }

    public void setLanguage (String language) {
        this.language = language;
    }

    public float getLuceneScore () {
        return luceneScore;
    }

    /**
     * Changing the score after put does not reorder MedlineCitationHash, which keeps its own copy
     * from when put ran.
     */
    public void setLuceneScore (float luceneScore) {
        this.luceneScore = luceneScore;
    }

    public String getMedlinePgn () {
        return medlinePgn;
    }

    public void setMedlinePgn (String medlinePgn) {
        this.medlinePgn = medlinePgn;
    }

    public String getMeshList () {
        return meshList;
    }

    public void setMeshList (String meshList) {
        this.meshList = meshList;
    }

    public boolean isParsed () {
        return parsed;
    }

    /**
     * Setting this back to false makes the next MedlineCitationHash.get call inflate again.
     */
    public void setParsed (boolean parsed) {
        this.parsed = parsed;
    }

    public String getPmid () {
        return pmid;
    }

    /**
     * Changing pmid after put leaves the citation stored in MedlineCitationHash under its old key.
     */
    public void setPmid (String pmid) {
        this.pmid = pmid;
    }

    public String getPublicationType () {
        return publicationType;
    }

    public void setPublicationType (String publicationType) {
        this.publicationType = publicationType;
    }

	public boolean isShowAll() {
		return showAll;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

    public String getTitle () {
        return title;
    }

    /**
     * MedlineCitationHash.get writes the transformed title back through here, replacing the raw
     * text; only xsltTitleApplied stops a second transform.
     */
    public void setTitle (String title) {
        this.title = title;
    }

    public int getTitleEnd () {
        return titleEnd;
    }

    public void setTitleEnd (int titleEnd) {
        this.titleEnd = titleEnd;
    }

    public int getTitleStart () {
        return titleStart;
    }

    public void setTitleStart (int titleStart) {
        this.titleStart = titleStart;
    }

    public String getVolume () {
        return volume;
    }

    public void setVolume (String volume) {
        this.volume = volume;
    }

    public String getXml () {
        return xml;
    }

    public void setXml (String xml) {
        this.xml = xml;
    }

    public boolean isXmlFormatError() {
        return xmlFormatError;
    }

    /**
     * When true, MedlineCitationHash.get skips both transforms and returns the citation as
     * inflated.
     */
    public void setXmlFormatError(boolean xmlFormatError) {
        this.xmlFormatError = xmlFormatError;
    }

    public boolean isXsltApplied() {
        return xsltApplied;
    }

    /**
     * Clearing this lets the next full get transform the abstract again, on top of text that may
     * already be transformed.
     */
    public void setXsltApplied(boolean xsltApplied) {
        this.xsltApplied = xsltApplied;
    }

    public boolean isXsltTitleApplied() {
        return xsltTitleApplied;
    }

    /**
     * Clearing this makes the next get transform the stored title again, even if it already holds
     * transformed text.
     */
    public void setXsltTitleApplied(boolean xsltTitleApplied) {
        this.xsltTitleApplied = xsltTitleApplied;
    }
}
