/*
 * The article page's own script, linked by every stored article page (ContentDownloadUtility) and
 * copied with the app to <download root>/notes_js/. The app calls its functions into the page
 * (ArticleDetailFragment, ArticleDetailFragmentPresenter, ViewInAppViewActivity); the page answers
 * through the app's MyJavaScriptInterface bridge, as its methods are declared. The view-in-app
 * screen's page has no bridge.
 */
var app = window.MyJavaScriptInterface || null;

/* The text sizes of the steps 0 (tiny) to 4 (huge). */
var TEXT_SIZES = ['85%', '100%', '115%', '130%', '150%'];

/* The names of the reference links that handleReferenceLinks is given. */
var REFERENCE_LINK_NAMES = {crossref: 'CrossRef', scopus: 'Scopus', pubmed: 'PubMed'};

/* The text of the selection that highlightsText marked last, which its note keeps. */
var markedText = '';

/* Sets the text size of the step. */
function zoomIn(step) {
    document.body.style.fontSize = TEXT_SIZES[step] || TEXT_SIZES[1];
}

/* Hands the selected text to the app (to e-mail it with the note), or tells it that none is. */
function getSelectedText() {
    var text = window.getSelection().toString();
    if (text.trim()) {
        app.selectedText(text);
    } else {
        app.invalidSelection();
    }
}

function clearSelection() {
    window.getSelection().removeAllRanges();
}

/* Marks the selected text (each of its text nodes in a mark of its own) for the note to come. */
function highlightsText() {
    var selection = window.getSelection();
    if (!selection.rangeCount || !selection.toString().trim()) {
        app.invalidSelection();
        return;
    }
    var range = selection.getRangeAt(0);
    markedText = selection.toString();
    var nodes = [range.startContainer];
    if (range.commonAncestorContainer.nodeType != Node.TEXT_NODE) {
        nodes = [];
        var walker = document.createTreeWalker(range.commonAncestorContainer, NodeFilter.SHOW_TEXT, null, false);
        while (walker.nextNode()) {
            if (range.intersectsNode(walker.currentNode) && walker.currentNode.nodeValue.trim()) {
                nodes.push(walker.currentNode);
            }
        }
    }
    nodes.forEach(function (node) {
        // The end first: splitting at the start moves the end of a range within one node.
        if (node == range.endContainer) {
            node.splitText(range.endOffset);
        }
        if (node == range.startContainer) {
            node = node.splitText(range.startOffset);
        }
        var mark = document.createElement('mark');
        mark.className = 'note';
        node.parentNode.insertBefore(mark, node);
        mark.appendChild(node);
    });
    selection.removeAllRanges();
}

/*
 * Gives the text that highlightsText marked a new note id and a note icon (a "highlight:<id>" link,
 * which opens the note), hands the note to the app and writes the page back, so that it stays.
 */
function wrapNotesAndAddNotesIcon() {
    var marks = document.querySelectorAll('mark.note:not([data-note-id])');
    if (!marks.length) {
        return;
    }
    var noteId = String(Date.now());
    for (var i = 0; i < marks.length; i++) {
        marks[i].setAttribute('data-note-id', noteId);
    }
    var icon = document.createElement('a');
    icon.className = 'note_icon';
    icon.href = 'highlight:' + noteId;
    icon.setAttribute('data-note-id', noteId);
    icon.textContent = 'Note';
    var last = marks[marks.length - 1];
    last.parentNode.insertBefore(icon, last.nextSibling);
    var selectedText = markedText;
    // The page is <articleInfoId>/text/main.html (or abstract/abstract.html) of its journal's folder.
    var path = window.location.pathname.split('/');
    var articleInfoId = decodeURIComponent(path[path.length - 3]);
    app.saveNoteId(selectedText, noteId, articleInfoId);
    writePage();
}

/* Takes the marks and the icon of a note out of the page; the app writes the page back. */
function deleteTagValue(noteId) {
    var nodes = document.querySelectorAll('[data-note-id="' + noteId + '"]');
    for (var i = 0; i < nodes.length; i++) {
        var parent = nodes[i].parentNode;
        while (nodes[i].tagName == 'MARK' && nodes[i].firstChild) {
            parent.insertBefore(nodes[i].firstChild, nodes[i]);
        }
        parent.removeChild(nodes[i]);
        parent.normalize();
    }
}

/* Hands the page to the app, which stores it in place of the article's file and reloads it. */
function writePage() {
    app.writeHtmlToSdCard('<html>' + document.documentElement.innerHTML + '</html>');
}

/* Takes the page's IP box away without telling its title: the app shows its own banner. */
function closeIPInfoWithoutTitleAndroid() {
    var box = document.getElementById('ip_info');
    if (box) {
        box.parentNode.removeChild(box);
    }
}

/*
 * Shows the article's open-access info in a box under its title. Updated info of a full text is
 * written back into the page once, and the app's update flag is reset.
 */
function populateArticleInfoHtmlForAndroid(oaInfoHtml, isUpdated, isAbstract) {
    var box = document.getElementById('oa_info');
    if (!oaInfoHtml || (box && box.innerHTML == oaInfoHtml)) {
        return;
    }
    if (!box) {
        box = document.createElement('div');
        box.id = 'oa_info';
        var title = document.getElementsByTagName('h1')[0];
        var parent = title ? title.parentNode : document.body;
        parent.insertBefore(box, title ? title.nextSibling : document.body.firstChild);
    }
    box.innerHTML = oaInfoHtml;
    if (isUpdated && app) {
        if (!isAbstract) {
            writePage();
        }
        app.resetOAInfoUpdateFlag(false);
    }
}

/*
 * Fetches the article's references ([{label, text, links{crossref, scopus, pubmed}}]) from the URL
 * with the consumer id, and adds their links to the page's references (the elements "bib<label>"),
 * listing those that the page lacks at its end. A tap on a link opens it in the app.
 */
function handleReferenceLinks(url, consumerId) {
    var request = new XMLHttpRequest();
    request.open('GET', url);
    request.setRequestHeader('consumerid', consumerId);
    request.onload = function () {
        if (request.status == 200) {
            addReferenceLinks(JSON.parse(request.responseText));
        }
    };
    request.send();
}

function addReferenceLinks(references) {
    var list = document.getElementById('reference_list');
    if (list) {
        list.parentNode.removeChild(list);
        list = null;
    }
    var links = document.querySelectorAll('a.ref_link');
    for (var i = 0; i < links.length; i++) {
        links[i].parentNode.removeChild(links[i]);
    }
    references.forEach(function (reference) {
        var item = document.getElementById('bib' + reference.label);
        if (!item) {
            if (!list) {
                list = document.createElement('ol');
                list.id = 'reference_list';
                document.body.appendChild(list);
            }
            item = document.createElement('li');
            item.id = 'bib' + reference.label;
            item.textContent = reference.text;
            list.appendChild(item);
        }
        for (var name in REFERENCE_LINK_NAMES) {
            if (reference.links[name]) {
                var link = document.createElement('a');
                link.className = 'ref_link';
                link.href = reference.links[name];
                link.textContent = REFERENCE_LINK_NAMES[name];
                item.appendChild(link);
            }
        }
    });
}

/* A citation ("#bib<label>") opens its reference in a pop-up, which its Close button closes. */
function openReferencePopup(reference) {
    closeReferencePopup();
    var popup = document.createElement('div');
    popup.id = 'ref_popup';
    popup.innerHTML = reference.innerHTML;
    var close = document.createElement('button');
    close.textContent = 'Close';
    close.onclick = closeReferencePopup;
    popup.appendChild(close);
    document.body.appendChild(popup);
    if (app) {
        app.onRefPopupOpen();
    }
}

function closeReferencePopup() {
    var popup = document.getElementById('ref_popup');
    if (popup) {
        popup.parentNode.removeChild(popup);
        if (app) {
            app.onRefPopupClose();
        }
    }
}

document.addEventListener('click', function (event) {
    var citation = event.target.closest('a[href^="#bib"]');
    var reference = citation && document.getElementById(citation.getAttribute('href').substring(1));
    if (reference) {
        event.preventDefault();
        openReferencePopup(reference);
    }
    // The page's own IP box closes with its close button; the app keeps it closed for the session.
    var box = event.target.closest('#ip_info .close') && document.getElementById('ip_info');
    if (box) {
        if (app) {
            app.onCloseBanner(box.title);
        }
        closeIPInfoWithoutTitleAndroid();
    }
});

/* Tells the app when a table is touched and let go, for the pager's swipes. */
function attachTableEvents() {
    var tables = document.getElementsByTagName('table');
    for (var i = 0; i < tables.length; i++) {
        if (!app || tables[i].touchEventsAttached) {
            continue;
        }
        tables[i].touchEventsAttached = true;
        tables[i].addEventListener('touchstart', function () {
            app.onTableClickedDown();
        });
        tables[i].addEventListener('touchend', function () {
            app.onTableClickedUp();
        });
        tables[i].addEventListener('touchcancel', function () {
            app.onTableClickedUp();
        });
    }
}
